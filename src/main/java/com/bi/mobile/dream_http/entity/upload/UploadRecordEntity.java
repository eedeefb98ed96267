/*
 * Response envelope holding a list of TapeWj records as its payload; setData stores the given list
 * and hands it back.
 */
package com.bi.mobile.dream_http.entity.upload;

import com.bi.mobile.dao.model.TapeWj;
import com.bi.mobile.dream_http.entity.HttpEntity;

import java.util.List;

public class UploadRecordEntity extends HttpEntity<List<TapeWj>> {

    List<TapeWj> data;

    @Override
    public List<TapeWj> getData() {
        return data;
    }

    @Override
    public List<TapeWj> setData(List<TapeWj> obj) {
        data = obj;
        return data;
    }
}
