/*
 * Opens a file in another app. FileProvider gives a content URI under the authority package name
 * plus ".fileprovider", MimeTypeUtils chooses the MIME type from the path, and a toast appears
 * when no app can handle it.
 */
package com.bi.mobile.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileOpenUtils {

    /**
     * 用系统中能打开该类型的应用打开文件
     */
    public static void openFile(File file, Activity activity) {
        // getUriForFile throws IllegalArgumentException when the file lies outside the provider's
        // configured paths.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, MimeTypeUtils.INSTANCE.getMimeType(file.getAbsolutePath()));
        // The read grant lets the receiving app open the content URI; NEW_TASK starts that app in
        // its own task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.toastOnUi(activity, "没有可以打开该文件的应用");
        }
    }
}
