/*
 * Wraps android.util.Log. Debug messages are printed only while BiConfigFeature.FEATURE_LOG_DEBUG
 * is set, the other levels always, and null messages are printed as "null".
 */
package com.bi.mobile.utils;

import android.content.Context;
import android.util.Log;

import com.bi.mobile.app.BiConfigFeature;

public class LogHelper {

    public static void d(String tag, String msg) {
        if (BiConfigFeature.FEATURE_LOG_DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * The Context argument is ignored; this behaves the same as the two-argument form.
     */
    public static void i(String tag, String msg, Context context) {
        i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    /**
     * The Context argument is ignored here too.
     */
    public static void w(String tag, String msg, Context context) {
        w(tag, msg);
    }
}
