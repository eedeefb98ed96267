/*
 * An OkHttp interceptor that sends the request on unchanged and wraps the response body in a
 * ProgressResponseBody. Each byte-count report from that body is turned into a percentage and
 * passed to the DownloadListener.
 */
package com.bi.mobile.utils;

import com.bi.mobile.http.api.download.ProgressListener;
import com.bi.mobile.http.api.download.ProgressResponseBody;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 下载进度拦截：把响应体换成报告进度的 ProgressResponseBody
 */
public class DownloadInterceptor implements Interceptor {
    private final DownloadListener downloadListener;

    public DownloadInterceptor(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.newBuilder().body(new ProgressResponseBody(response.body(), new ProgressListener() {
            @Override
            public void onProgress(long progress, long total, boolean done) {
                // An unknown or zero total, such as a content length of -1, reports 0%. Otherwise
                // the count is multiplied before dividing, in long arithmetic: 512 of 2048 bytes
                // gives 25.
                int percent = total > 0 ? (int) (progress * 100 / total) : 0;
                downloadListener.inProgress(percent, progress, total);
            }
        })).build();
    }
}
