/*
 * Adapts OkHttpUtils' FileCallBack to two abstract methods, success and error. It drops the
 * integer argument and passes the destination directory and file name to the superclass.
 */
package com.bi.mobile.plugins.file;

import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public abstract class MFileCallback extends FileCallBack {

    public MFileCallback(String destFileDir, String destFileName) {
        super(destFileDir, destFileName);
    }

    @Override
    public void onError(Call call, Exception e, int i) {
        error(call, e);
    }

    @Override
    public void onResponse(File response, int i) {
        success(response);
    }

    public abstract void success(File response);
    public abstract void error(Call call, Exception exception);
}
