/*
 * Holds one app-wide Retrofit. Builder.build creates it with an RxJava2 call adapter and stores it
 * in the static instance, so get returns null before the first build and the latest one after
 * that.
 */
package com.bi.mobile.utils;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * 应用共用的 Retrofit，由 Builder.build() 设置
 */
public class RetrofitTool {
    private static RetrofitTool instance;
    private final Retrofit retrofit;

    private RetrofitTool(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    public static RetrofitTool get() {
        return instance;
    }

    public Retrofit retrofit() {
        return retrofit;
    }

    public static class Builder {
        private String baseUrl;
        private OkHttpClient client;

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder client(OkHttpClient client) {
            this.client = client;
            return this;
        }

        public RetrofitTool build() {
            // Retrofit throws for a null base URL, or for an HTTP URL whose path does not end in a
            // slash.
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            // Without a client, Retrofit creates its own default OkHttpClient.
            if (client != null) {
                builder.client(client);
            }
            // Replaces any earlier instance for every later caller of get.
            instance = new RetrofitTool(builder.build());
            return instance;
        }
    }
}
