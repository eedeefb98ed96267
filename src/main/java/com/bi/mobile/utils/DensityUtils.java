/*
 * Converts between dip and pixel values and reports screen size, caching the display metrics in
 * static fields that are loaded on first use from the application context's resources.
 */
package com.bi.mobile.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtils {
    private static float density = 0;
    private static float screenWidth = 0;
    private static float screenHeight = 0;

    private static void loadDisplayMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        dm = context.getApplicationContext().getResources()
                .getDisplayMetrics();
        // densityDpi divided by the 160 dpi baseline, e.g. 480 dpi gives 3.0.
        density = dm.densityDpi / 160f;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public static int dip2px(Context context, float dipValue) {
        // Zero means not yet loaded; once loaded, later calls reuse the cached values.
        if (density == 0) {
            loadDisplayMetrics(context);
        }
        // Adding 0.5 before the int cast rounds instead of truncating, e.g. 11 dip at 1.5 gives
        // 16.5 + 0.5 = 17 rather than 16.
        return (int) (dipValue * density + 0.5f);
    }

    public static float getHeight(Context context) {
        if (screenHeight == 0) {
            loadDisplayMetrics(context);
        }
        return screenHeight;
    }

    public static float getWidth(Context context) {
        if (screenWidth == 0) {
            loadDisplayMetrics(context);
        }
        return screenWidth;
    }

    public static int px2dip(Context context, float pxValue) {
        if (density == 0) {
            loadDisplayMetrics(context);
        }
        return (int) (pxValue / density + 0.5f);
    }
}
