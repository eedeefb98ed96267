/*
 * Downloads an image from a URL on a new thread with a fresh OkHttpClient. It writes the bytes to
 * a timestamped .png in the app's external pictures folder, or in internal files when that is
 * unavailable, asks the media scanner to index the file, and reports the outcome with a toast on
 * the UI thread.
 */
package com.bi.mobile.utils;

import android.app.Activity;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载网络图片保存到相册目录
 */
public class DownloadSaveImg {

    public static void downloadImg(final Activity activity, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // try-with-resources closes the response and its body, whichever way the block
                // exits.
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                    // Non-2xx responses and responses without a body are reported as failures
                    // before any file is created.
                    if (!response.isSuccessful() || response.body() == null) {
                        ToastUtils.toastOnUi(activity, "图片下载失败");
                        return;
                    }
                    File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    if (dir == null) {
                        dir = activity.getFilesDir();
                    }
                    dir.mkdirs();
                    // The name comes from the current time in milliseconds, and the bytes are
                    // saved as received, whatever their real format.
                    File file = new File(dir, "img_" + System.currentTimeMillis() + ".png");
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    }
                    // Scanning makes the new file visible to gallery apps.
                    MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, null);
                    ToastUtils.toastOnUi(activity, "图片已保存:" + file.getAbsolutePath());
                } catch (Exception e) {
                    ToastUtils.toastOnUi(activity, "图片下载失败");
                }
            }
        }).start();
    }
}
