/*
 * Builds an IHttpService proxy from the Retrofit instance that RetrofitTool supplies, fetched anew
 * on each createHttpService call.
 */
package com.bi.mobile.http;

import com.bi.mobile.http.i.IHttpService;
import com.bi.mobile.utils.RetrofitTool;

import retrofit2.Retrofit;

public class HttpService {

    private static Retrofit retrofit() {
        return RetrofitTool.get().retrofit();
    }

    public static IHttpService createHttpService() {
        return retrofit().create(IHttpService.class);
    }

}
