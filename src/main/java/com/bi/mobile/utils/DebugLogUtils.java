/*
 * Logs at error level only while BiConfigFeature.DEBUG is set; a null message is printed as
 * "null".
 */
package com.bi.mobile.utils;

import android.util.Log;

import com.bi.mobile.app.BiConfigFeature;

public class DebugLogUtils {

    public static void e(String tag, String msg) {
        if (BiConfigFeature.DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
