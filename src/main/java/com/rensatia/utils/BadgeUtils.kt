/*
 * Keeps an unread push count in SharedPreferences and shows it as the launcher icon badge on some
 * phone brands. init must be called first to open the preferences file. addMessageNum and clear
 * both store the new count and then pass that same value to setBadge. setBadge chooses a
 * brand-specific way to update the badge from Build.BRAND.
 */
package com.rensatia.utils

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle

object BadgeUtils {

    /**
     * Set only by init, so calling addMessageNum or clear before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sharedPreferences: SharedPreferences

    /**
     * 推送角标个数
     */
    fun init(context: Context) {
        sharedPreferences = context.getSharedPreferences("PUSH_BADGE", Context.MODE_PRIVATE)
    }

    fun addMessageNum(context: Context, clazz: Class<*>) {
        // huawei vivo
        val num = sharedPreferences.getInt("num", 0)
        // Example: a stored 4 becomes 5, and 5 is both saved and shown. apply writes in the
        // background, so the badge update does not wait for the disk write.
        sharedPreferences.edit().putInt("num", num + 1).apply()
        setBadge(context, clazz, num + 1)
    }

    fun clear(context: Context, clazz: Class<*>) {
        sharedPreferences.edit().putInt("num", 0).apply()
        setBadge(context, clazz, 0)
    }

    private fun setBadge(context: Context, clazz: Class<*>, num: Int) {
        // For any brand not listed, no badge is set, but the count is still stored and keeps
        // growing.
        when (Build.BRAND.lowercase()) {
            "huawei", "华为", "nova", "honor" -> setHuaweiBadge(context, clazz, num)
            "vivo" -> setVivoBadge(context, clazz, num)
        }
    }

    private fun setHuaweiBadge(context: Context, clazz: Class<*>, num: Int) {
        val bundle = Bundle()
        bundle.putString("package", context.packageName) //包名
        bundle.putString("class", clazz.name) //类名
        bundle.putInt("badgenumber", num) //未读消息数量
        // Asks the Huawei launcher's content provider to set the badge for the given activity
        // class. Unlike the vivo path, exceptions here are not caught and reach the caller.
        context.contentResolver.call(
            Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
            "change_badge",
            null,
            bundle
        )
    }

    private fun setVivoBadge(context: Context, clazz: Class<*>, num: Int) {
        try {
            val intent = Intent()
            intent.action = "launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM"
            intent.putExtra("packageName", context.packageName) //包名
            intent.putExtra("className", clazz.name) //类名
            intent.putExtra("notificationNum", num)
            intent.addFlags(0x01000000)
            context.sendBroadcast(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
