/*
 * Callbacks for download start, percent or byte progress, finished path, and failure message.
 */
package com.bi.mobile.utils;

public interface DownloadListener {

    public void onProgress(int progress);

    public void onStart();

    public void onFinish(String path);

    void onFailure(String message);

    void inProgress(int progress, long readByte, long totalByte);
}
