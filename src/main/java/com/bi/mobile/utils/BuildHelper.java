/*
 * Returns the app's version code by passing the call to SystemUtil.
 */
package com.bi.mobile.utils;

import android.content.Context;

public class BuildHelper {

    public static int getVersionCode(Context context) {
        return SystemUtil.getVersionCode(context);
    }
}
