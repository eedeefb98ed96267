/*
 * Converts dip to pixels by passing the value unchanged to DensityUtils.dip2px.
 */
package com.bi.mobile.signature;

import android.content.Context;

import com.bi.mobile.utils.DensityUtils;

public class DisplayUtil {

    public static int dip2px(Context context, float dipValue) {
        return DensityUtils.dip2px(context, dipValue);
    }
}
