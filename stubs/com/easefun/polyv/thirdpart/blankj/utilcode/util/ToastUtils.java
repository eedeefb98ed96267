// Plain stand-in for the Polyv live SDK (com.easefun.polyv), not served by any registry and not rebuilt: the bundled toast helper, on the running
// application and the main thread.
package com.easefun.polyv.thirdpart.blankj.utilcode.util;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    public static void showLong(CharSequence text) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Application app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                Toast.makeText(app, text, Toast.LENGTH_LONG).show();
            } catch (Exception ignored) {
            }
        });
    }
}
