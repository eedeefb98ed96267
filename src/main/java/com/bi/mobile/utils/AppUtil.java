/*
 * Forces web resources to be checked again: it saves an empty version list, relaunches the app's
 * launch activity and finishes the current activity.
 */
package com.bi.mobile.utils;

import android.app.Activity;
import android.content.Intent;

import com.bi.mobile.dao.manager.VersionDBManager;

/**
 * 同步版本：清除本地网页资源版本记录，重新启动后全部重新检查下载
 */
public class AppUtil {

    public static void synVersion(Activity activity) {
        VersionDBManager.getInstance().saveVersion(new java.util.ArrayList<>());
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            // CLEAR_TOP with NEW_TASK brings the launch activity forward and removes any
            // activities above it in its task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
        // Runs even when no launch intent was found, so the current screen closes either way.
        activity.finish();
    }
}
