/*
 * Abstract dialog base that fixes three download entry points: a package by version id, a package
 * by URL, and a JSON array of web files. Each takes a listener for the outcome, and subclasses
 * decide how each one is shown and run.
 */
package com.bi.mobile.dialog;

import android.app.Dialog;
import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.bi.mobile.listener.MainDownloadListener;

/*
版本更新对话框
 */
public abstract class UpdateDownloadDialog extends Dialog {
    public UpdateDownloadDialog(Context context) {
        super(context);
    }

    public UpdateDownloadDialog(Context context, int theme) {
        super(context, theme);
    }

    public abstract void apkDownload(String remind, String updateForce, String appVersionId, MainDownloadListener homeDownloadListener);

    public abstract void fileDownLoad(JSONArray jsonArray, MainDownloadListener homeDownloadListener);

    public abstract void apkDownloadUrl(String url, String remind, String updateForce, MainDownloadListener homeDownloadListener);

}
