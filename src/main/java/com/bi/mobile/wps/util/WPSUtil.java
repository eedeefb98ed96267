/*
 * Builds an intent that opens a local file in an installed office app, picking the first of two
 * known package names that the package manager finds. The file is shared through this app's
 * FileProvider with read and write grants. A bundle of extras carries the open mode, the review
 * and autoplay options, the user name, and requests for save and close broadcasts addressed to
 * this package.
 */
package com.bi.mobile.wps.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 用 WPS 打开文档的 Intent；未安装 WPS 时返回 null
 */
public class WPSUtil {
    private static final String[] PACKAGES = {"cn.wps.moffice_eng", "cn.wps.moffice"};

    public static Intent getOpenIntent(Activity activity, String path, String openMode, boolean enterReviseMode,
                                       boolean showReviewingPaneRightDefault, boolean autoPlay, String userName) {
        String wps = installedPackage(activity.getPackageManager());
        File file = new File(path);
        // A missing app and a missing file both yield null, so callers must check the result
        // before starting an activity with it.
        if (wps == null || !file.exists()) {
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("OpenMode", openMode);
        bundle.putBoolean("SendSaveBroad", true);
        bundle.putBoolean("SendCloseBroad", true);
        bundle.putString("ThirdPackage", activity.getPackageName());
        bundle.putBoolean("ClearTrace", true);
        bundle.putBoolean("EnterReviseMode", enterReviseMode);
        bundle.putBoolean("ShowReviewingPaneRightDefault", showReviewingPaneRightDefault);
        bundle.putBoolean("AutoPlay", autoPlay);
        bundle.putString("UserName", userName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(wps);
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        intent.setData(uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtras(bundle);
        return intent;
    }

    private static String installedPackage(PackageManager pm) {
        // Order matters: the first listed package that is installed wins. getPackageInfo throws
        // for an absent package, and the loop then moves on to the next one.
        for (String name : PACKAGES) {
            try {
                pm.getPackageInfo(name, 0);
                return name;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return null;
    }
}
