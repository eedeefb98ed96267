/*
 * Singleton that reads the connection type once per check and invokes exactly one of the
 * callback's four methods: wifi, mobile, unconnected for -1, or unknown for any other code.
 */
package com.bi.mobile.plugins.offLine;

import android.net.ConnectivityManager;

import com.bi.mobile.utils.NetUtil;

/**
 * 网络状态检测器.
 */
public enum Network {

    INSTANCE;

    public void check(NetworkCallback networkCallback) {
        int networkType = NetUtil.getConnectedType();
        switch (networkType)
        {
            case ConnectivityManager.TYPE_WIFI: // WiFi状态
                networkCallback.wifi();
                break;
            case ConnectivityManager.TYPE_MOBILE: // 手机网络状态
                networkCallback.mobile();
                break;
            case -1://没网络
                networkCallback.unconnected();
                break;
            default: //未知
                networkCallback.unknown();
        }
    }
}
