/*
 * Typed HttpEntity whose payload is a WebServiceInfo, kept in the package-private data field.
 */
package com.bi.mobile.dream_http.entity.WebService;

import com.bi.mobile.dream_http.entity.HttpEntity;

public class WebServiceData extends HttpEntity<WebServiceInfo> {
    WebServiceInfo data;

    @Override
    public WebServiceInfo getData() {
        return data;
    }

    /**
     * Stores the argument and returns that same object.
     */
    @Override
    public WebServiceInfo setData(WebServiceInfo data) {
        this.data = data;
        return data;
    }
}
