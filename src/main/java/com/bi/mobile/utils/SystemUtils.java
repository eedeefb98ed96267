/*
 * Reports the device's model name as the platform's build info gives it.
 */
package com.bi.mobile.utils;

import android.os.Build;

public class SystemUtils {

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
