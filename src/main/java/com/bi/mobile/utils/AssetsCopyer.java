/*
 * Copies a directory tree on a new background thread, either from the APK's assets or from the
 * file system, and reports the outcome once on the main thread. copyAssetsToSD starts the work and
 * returns this instance. setFileOperateCallback may be called before or after the copy ends: the
 * main-thread post records done and error, and notifyCallback fires only when both a result and a
 * callback are present. A callback is cleared once it has fired, so each callback is notified at
 * most once.
 */
package com.bi.mobile.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 在后台把 assets（或文件系统中的）目录复制到目标目录，结果回到主线程
 */
public class AssetsCopyer {
    private final Context context;
    private final boolean isAsset;
    /**
     * The result is posted through this main-looper handler, so done and error are set on the main
     * thread, where notifyCallback also runs.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FileOperateCallback callback;
    /**
     * done becomes true once the copy has finished; error stays null on success and holds the
     * failure message otherwise.
     */
    private boolean done;
    private String error;

    public interface FileOperateCallback {
        void onSuccess();

        void onFailed(String error);
    }

    private AssetsCopyer(Context context, boolean isAsset) {
        this.context = context;
        this.isAsset = isAsset;
    }

    /**
     * Each call creates a new instance, so separate copies never share state.
     */
    public static AssetsCopyer getInstance(Context context, boolean isAsset) {
        return new AssetsCopyer(context, isAsset);
    }

    public AssetsCopyer copyAssetsToSD(final String srcPath, final String destPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                try {
                    copy(srcPath, new File(destPath));
                } catch (IOException e) {
                    // String.valueOf turns a null message into the text "null", so a failure still
                    // counts as an error and is not taken for success.
                    result = String.valueOf(e.getMessage());
                }
                final String failure = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        done = true;
                        error = failure;
                        notifyCallback();
                    }
                });
            }
        }).start();
        return this;
    }

    /**
     * If the result has already arrived, the callback fires immediately.
     */
    public void setFileOperateCallback(FileOperateCallback callback) {
        this.callback = callback;
        notifyCallback();
    }

    private void notifyCallback() {
        if (!done || callback == null) {
            return;
        }
        if (error == null) {
            callback.onSuccess();
        } else {
            callback.onFailed(error);
        }
        // Cleared so the same callback cannot be notified twice.
        callback = null;
    }

    private void copy(String src, File dest) throws IOException {
        // An entry that lists children is treated as a directory; an entry with no children is
        // copied as a file.
        String[] children = isAsset ? context.getAssets().list(src) : new File(src).list();
        if (children != null && children.length > 0) {
            dest.mkdirs();
            for (String child : children) {
                // An empty src means the assets root, so child paths get no leading slash: ""
                // becomes "www", then "www/index.html".
                copy(src.isEmpty() ? child : src + "/" + child, new File(dest, child));
            }
            return;
        }
        // Creates the parent directories so FileOutputStream can create the file.
        dest.getParentFile().mkdirs();
        try (InputStream in = isAsset ? context.getAssets().open(src) : new FileInputStream(src);
             OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }
}
