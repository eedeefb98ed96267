/*
 * Lazily created singleton entry point that builds a fresh ZipFileDialog for each request and
 * attaches the caller's ZipCallBack.
 */
package com.bi.mobile.syn;

import android.content.Context;

public class ZipUtil {

    private static ZipUtil zipUtil;

    private ZipUtil() {
    }

    public static ZipUtil getInstance() {
        if (zipUtil == null) {
            zipUtil = new ZipUtil();
        }
        return zipUtil;
    }

    /**
     * Shows the dialog with its two buttons, so the download waits for the user; a null
     * loadZipFile returns without any callback.
     */
    public void loadZipFile(Context context, LoadZipFile loadZipFile, ZipFileDialog.ZipCallBack callBack) {
        if (loadZipFile == null) {
            return;
        }
        ZipFileDialog zipFileDialog = new ZipFileDialog(context, loadZipFile);
        zipFileDialog.setZipCallBack(callBack);
        zipFileDialog.open();
    }

    /**
     * Starts the download as soon as the dialog opens, with no button step and no storage check.
     */
    public void downloadZipFile(Context context, LoadZipFile loadZipFile, ZipFileDialog.ZipCallBack callBack) {
        if (loadZipFile == null) {
            return;
        }

        ZipFileDialog zipFileDialog = new ZipFileDialog(context, loadZipFile);
        zipFileDialog.setZipCallBack(callBack);
        zipFileDialog.openDownload();
    }

}
