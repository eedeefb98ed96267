/*
 * Reports whether Build.BRAND is one of three brand names.
 */
package com.bi.mobile.utils

import android.os.Build

/**
 * 手机工具类
 */
object DeviceUtils {

    private const val HUAWEI = "HUAWEI"
    private const val HONOR = "HONOR"
    private const val NOVA = "NOVA"

    /**
     * 是否是华为设备
     */
    fun isHuaWei(): Boolean {
        // The comparison ignores case, so "huawei" or "Honor" also match; any other brand gives
        // false.
        return Build.BRAND.equals(HUAWEI, ignoreCase = true)
                || Build.BRAND.equals(HONOR, ignoreCase = true)
                || Build.BRAND.equals(NOVA, ignoreCase = true)
    }
}
