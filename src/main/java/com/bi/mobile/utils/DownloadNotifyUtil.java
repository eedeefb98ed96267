/*
 * Shows and updates a single progress notification for a download. showNotification must be called
 * first: it stores the manager, builder and id that each update reuses, and update does nothing
 * before then. Every post uses the same id, so the one notification is replaced each time rather
 * than added again.
 */
package com.bi.mobile.utils;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

/**
 * 通知栏中的下载进度：update(100, path) 完成，update(-1, ...) 失败
 */
public class DownloadNotifyUtil {
    private NotificationManager manager;
    private NotificationCompat.Builder builder;
    private int notifyId;

    public void showNotification(Activity activity, String channelId, String channelName, int notifyId, String title) {
        this.notifyId = notifyId;
        manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only on Android 8.0 and later; low importance shows the
        // entry without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW));
        }
        // setOnlyAlertOnce stops the frequent progress updates from alerting the user again each
        // time.
        builder = new NotificationCompat.Builder(activity, channelId)
                .setSmallIcon(activity.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText("正在下载")
                .setOnlyAlertOnce(true)
                .setProgress(100, 0, false);
        manager.notify(notifyId, builder.build());
    }

    /**
     * Same as update with no path, so a completion message shows no file location.
     */
    public void update(int progress) {
        update(progress, null);
    }

    public void update(int progress, String path) {
        if (builder == null) {
            return;
        }
        // Negative means failed, 100 or more means complete, and anything else draws the bar: 37
        // shows "正在下载 37%" with the bar at 37 of 100. A progress bar with max 0 hides the bar.
        if (progress < 0) {
            builder.setContentText("下载失败").setProgress(0, 0, false);
        } else if (progress >= 100) {
            builder.setContentText("下载完成 " + (path == null ? "" : path)).setProgress(0, 0, false);
        } else {
            builder.setContentText("正在下载 " + progress + "%").setProgress(100, progress, false);
        }
        manager.notify(notifyId, builder.build());
    }
}
