/*
 * Started service that shows a persistent service notification built by NotificationUtils, but
 * only when its start intent carries a positive "logo" resource id and a "class" name; it offers
 * no binding.
 */
package com.bi.mobile.spush.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.rensatia.utils.NotificationUtils

class ForegroundService : Service() {

    override fun onCreate() {
        super.onCreate()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val logo = intent?.getIntExtra("logo", -1)
        val serviceClass = intent?.getStringExtra("class")
        if (logo != null && logo > 0 && serviceClass != null) {
            // Class.forName throws if the class name in the extra cannot be loaded.
            NotificationUtils.showServiceNotification(this, logo, logo, NotificationUtils.getAppName(this), "消息同步服务正在运行", Class.forName(serviceClass))
        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

}
