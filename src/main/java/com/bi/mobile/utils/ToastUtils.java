/*
 * Shows toasts, short by default or with a given Toast duration constant. toastOnUi goes through
 * the activity's runOnUiThread, which runs the toast at once when the caller is already on that
 * thread.
 */
package com.bi.mobile.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void toast(Context context, String msg) {
        toast(context, Toast.LENGTH_SHORT, msg);
    }

    public static void toast(Context context, int duration, String msg) {
        Toast.makeText(context, msg, duration).show();
    }

    /**
     * 可在子线程调用
     */
    public static void toastOnUi(final Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toast(activity, msg);
            }
        });
    }
}
