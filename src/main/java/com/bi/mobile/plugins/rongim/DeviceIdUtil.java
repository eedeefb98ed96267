/*
 * Static helpers that return device and app details as strings: the model, the app's version name
 * and code, and the supported ABIs.
 */
package com.bi.mobile.plugins.rongim;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.bi.mobile.utils.SystemUtil;

public class DeviceIdUtil {

    public static String getMobileModel() {
        return Build.MODEL;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // Returns an empty string instead of null when the package lookup fails or versionName is
        // unset.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getVersionCode(Context context) {
        // Takes the number from SystemUtil and turns it into text.
        return String.valueOf(SystemUtil.getVersionCode(context));
    }

    public static String getAbiList() {
        // Joined with commas in the system's preference order, for example arm64-v8a,armeabi-v7a.
        return TextUtils.join(",", Build.SUPPORTED_ABIS);
    }

    /**
     * Flags 0 requests only basic package info. A lookup failure returns null, which
     * getVersionName turns into an empty string.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
