/*
 * Resolves a host name and tests whether it can be reached, on a new thread, and logs the outcome.
 */
package com.bi.mobile.utils;

import java.net.InetAddress;

/**
 * 在后台解析并探测主机，结果写入日志
 */
public class NetStatusUtils {
    private static final String TAG = "NetStatusUtils";

    public static void checkIp(final String host) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The DNS lookup blocks, which is why it runs off the calling thread.
                    InetAddress address = InetAddress.getByName(host);
                    // isReachable waits up to 3000 ms; a false result still logs at info level
                    // with the resolved address.
                    LogHelper.i(TAG, host + " -> " + address.getHostAddress() + " reachable:" + address.isReachable(3000));
                } catch (Exception e) {
                    // Lookup or probe failures are logged as warnings with the exception message.
                    LogHelper.w(TAG, host + " unreachable: " + e.getMessage());
                }
            }
        }).start();
    }
}
