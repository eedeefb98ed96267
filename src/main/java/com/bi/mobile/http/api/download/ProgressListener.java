/*
 * Receives download progress amounts, the total, and a completion flag.
 */
package com.bi.mobile.http.api.download;

public interface ProgressListener {
    void onProgress(long progress, long total, boolean done);
}
