/*
 * Immutable description of one local notification. show posts it through NotificationManager on a
 * single shared channel, using the app icon, and a tap opens the app's launch activity.
 */
package com.bi.mobile.plugins.de.appplant.cordova.plugin.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * 一条本地通知，show() 发到通知栏，点按打开应用
 */
public class Notification {
    /**
     * Used by every notification; on Android O and later the channel is created inside show.
     */
    static final String CHANNEL_ID = "local_notification";
    private final Context context;
    private final int id;
    private final String title;
    private final String text;

    public Notification(Context context, int id, String title, String text) {
        this.context = context;
        this.id = id;
        this.title = title;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public void show() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating a channel that already exists with the same
        // values does nothing, which is why this runs on every show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "提醒", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true);
        // Can be null for a package without a launcher activity; the notification is then posted
        // with no tap action.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            // The notification id is also the PendingIntent request code, so each notification
            // keeps its own pending intent. FLAG_IMMUTABLE is required by newer Android versions.
            builder.setContentIntent(PendingIntent.getActivity(context, id, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        // Posting with an id that is already shown replaces that notification.
        manager.notify(id, builder.build());
    }
}
