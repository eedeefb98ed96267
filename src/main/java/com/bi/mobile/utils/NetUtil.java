/*
 * Reports the active network type, or -1 when nothing is connected.
 */
package com.bi.mobile.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bi.mobile.app.BIApplication;

/**
 * 网络类型：-1 无连接，否则为 ConnectivityManager.TYPE_*
 */
public class NetUtil {

    public static int getConnectedType() {
        return getConnectedType(BIApplication.getInstance());
    }

    public static int getConnectedType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated the same as having no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            // Returns the platform type code, for example ConnectivityManager.TYPE_WIFI (1) or
            // TYPE_MOBILE (0).
            return info.getType();
        }
        return -1;
    }

    public static boolean isNetworkAvailable(Context context) {
        return getConnectedType(context) != -1;
    }
}
