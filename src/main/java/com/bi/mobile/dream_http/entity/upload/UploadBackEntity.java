/*
 * Response envelope whose payload is a list of UploadResult entries; setData replaces the stored
 * list and returns it unchanged.
 */
package com.bi.mobile.dream_http.entity.upload;

import com.bi.mobile.dream_http.entity.HttpEntity;

import java.util.List;

public class UploadBackEntity extends HttpEntity<List<UploadResult>> {

    List<UploadResult> data;

    @Override
    public List<UploadResult> getData() {
        return data;
    }

    @Override
    public List<UploadResult> setData(List<UploadResult> obj) {
        data = obj;
        return data;
    }
}
