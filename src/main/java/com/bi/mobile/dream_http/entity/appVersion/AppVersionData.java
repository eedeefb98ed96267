/*
 * Response envelope whose payload is an AppVersion, held in one field that setData overwrites and
 * also returns.
 */
package com.bi.mobile.dream_http.entity.appVersion;

import com.bi.mobile.dream_http.entity.HttpEntity;

public class AppVersionData extends HttpEntity<AppVersion> {

    AppVersion data;

    @Override
    public AppVersion getData() {
        return data;
    }

    @Override
    public AppVersion setData(AppVersion obj) {
        data = obj;
        return data;
    }
}
