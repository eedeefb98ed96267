/*
 * Sends the user to system settings that help the app keep running. The battery-optimisation
 * exemption prompt is shown only when the app is not already exempt; the other setting is this
 * app's details page.
 */
package com.rensatia.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings

/**
 * 保活设置：忽略电池优化和自启动设置页
 */
object KeepLiveUtils {

    fun isIgnoringBatteryOptimizations(context: Context): Boolean {
        // A missing power service counts as not exempt, so batteryIgnore goes on to ask.
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager?
        return powerManager?.isIgnoringBatteryOptimizations(context.packageName) ?: false
    }

    fun batteryIgnore(context: Context?) {
        if (context == null || isIgnoringBatteryOptimizations(context)) return
        val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
        intent.data = Uri.parse("package:" + context.packageName)
        // NEW_TASK lets these screens start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun setAutoOpen(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.data = Uri.parse("package:" + context.packageName)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
