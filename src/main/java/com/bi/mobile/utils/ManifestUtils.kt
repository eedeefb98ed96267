/*
 * Reads a string meta-data value from the app's own manifest; a missing key or a non-string value
 * gives an empty string.
 */
package com.bi.mobile.utils

import android.content.Context
import android.content.pm.PackageManager

object ManifestUtils {
    fun getMetaData(context: Context, metaKey: String): String {
        return context
            .packageManager
            .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
            .metaData.getString(metaKey) ?: ""
    }
}
