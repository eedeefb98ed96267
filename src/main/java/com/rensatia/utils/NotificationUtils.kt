/*
 * Builds and posts notifications on two channels, one for push messages and one for a foreground
 * service, and creates each channel the first time it is used on Android 8.0 and later. Both show
 * methods create the channel, build the notification through getNotification and then either post
 * it or pass it to startForeground. The push path also plays the MediaUtils sound on some brands.
 * The helpers at the end read the app's label and cancel all shown notifications.
 */
package com.rensatia.utils

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.bi.mobile.spush.activity.NotificationIntentActivity

object NotificationUtils {

    fun showPushNotification(
        context: Context, @DrawableRes icon: Int,
        @DrawableRes largeIcon: Int, title: String,
        content: String, clazz: Class<*>
    ) {
        val notifyManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel name is also its id, so getNotification must be given the same string.
        createChannel(context, notifyManager, "推送消息")
        val notification = getNotification(
            context, icon, largeIcon,
            title, content, "推送消息", false, clazz
        )
        // The current time cut to Int is used as the id, so each push is shown as a separate
        // notification instead of replacing the last one.
        notifyManager.notify(System.currentTimeMillis().toInt(), notification)
        // MediaUtils.play makes a sound only if MediaUtils.init has already prepared the player.
        when (Build.BRAND.lowercase()) {
            "xiaomi", "小米", "meitu", "redmi" -> MediaUtils.play()
        }
    }

    fun showServiceNotification(
        service: Service, @DrawableRes icon: Int,
        @DrawableRes largeIcon: Int, title: String,
        content: String, clazz: Class<*>
    ) {
        val notifyManager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        createChannel(service, notifyManager, "前台服务")
        val notification = getNotification(
            service, icon, largeIcon,
            title, content, "前台服务", true, clazz
        )
        // With the fixed id 1, repeated calls replace the same foreground notification.
        service.startForeground(1, notification)
    }

    private fun getNotification(
        context: Context, @DrawableRes icon: Int,
        @DrawableRes largeIcon: Int, title: String,
        content: String, channelId: String,
        isService: Boolean, activity: Class<*>
    ): Notification {
        // Every notification opens NotificationIntentActivity. The request code and intent are
        // always the same, so all notifications share one PendingIntent, and FLAG_UPDATE_CURRENT
        // refreshes it.
        val pendingIntent = PendingIntent.getActivities(context, 10001, arrayOf(
            Intent(context, NotificationIntentActivity::class.java)
        ), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        return NotificationCompat.Builder(context, channelId)
            .setContentTitle(title)
            .setContentText(content)
            .setSmallIcon(icon)
            .setOngoing(isService)
            .setAutoCancel(true)
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, largeIcon))
            .setContentIntent(pendingIntent)
            .build()
    }

    private fun createChannel(
        context: Context, notifyManager: NotificationManager,
        channelId: String
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A channel that already exists is left unchanged, so the importance and visibility
            // set below apply only when the channel is first created.
            val channel = notifyManager.getNotificationChannel(channelId)
            if (channel == null) {
                val notificationChannel = NotificationChannel(
                    channelId, channelId, NotificationManager.IMPORTANCE_HIGH
                )
                notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                notifyManager.createNotificationChannel(notificationChannel)
            }
        }
    }

    /**
     * 获取AppName
     */
    fun getAppName(context: Context): String {
        return try {
            val applicationInfo = context.applicationInfo
            val labelRes = applicationInfo.labelRes
            // A zero labelRes means there is no string resource. The code then uses the
            // non-localized label, or else the package manager's label. Any exception returns an
            // empty string.
            if (labelRes == 0) {
                if (applicationInfo.nonLocalizedLabel != null) {
                    applicationInfo.nonLocalizedLabel.toString()
                } else {
                    context.packageManager.getApplicationLabel(applicationInfo).toString()
                }
            } else {
                context.getString(labelRes)
            }
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * 清除所有通知栏
     */
    fun clearNotification(context: Context) {
        val manager = NotificationManagerCompat.from(context)
        // Cancels every notification this app has posted.
        manager.cancelAll()
    }

}
