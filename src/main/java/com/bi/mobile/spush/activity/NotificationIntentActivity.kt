/*
 * Invisible trampoline for notification taps: onCreate runs openNotification and finishes at once,
 * so nothing stays on screen. If isAppRunning finds a task of this package among up to 100 running
 * tasks, the first task whose top activity is from the app moves to the front; otherwise an
 * implicit "com.push.main" intent starts the app.
 */
package com.bi.mobile.spush.activity

import android.app.Activity
import android.app.ActivityManager
import android.app.ActivityManager.RunningTaskInfo
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.bi.mobile.app.BIApplication

class NotificationIntentActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openNotification()
        finish()
    }

    private fun openNotification() {
        val packageName = packageName
        if (isAppRunning(this, packageName)) {
            //应用程序处于后台
            val activityManager: ActivityManager = BIApplication.getInstance().getSystemService(ACTIVITY_SERVICE) as ActivityManager
            val runningTaskInfos: List<RunningTaskInfo> = activityManager.getRunningTasks(100)
            for (runningTaskInfo in runningTaskInfos) {
                if (runningTaskInfo.topActivity?.packageName == BIApplication.getInstance().packageName) {
                    // Returning here keeps any later tasks of the app from also being moved.
                    activityManager.moveTaskToFront(runningTaskInfo.id, 0)
                    return
                }
            }
        } else {
            //应用程序没处于后台
            val intent = Intent()
            intent.action = "com.push.main"
            // Implicit startActivity only resolves activities that declare CATEGORY_DEFAULT, so
            // the target's intent filter needs this category.
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            startActivity(intent)
        }
    }

    /*检查当前应用是否处于后台*/
    private fun isAppRunning(context: Context, packageName: String): Boolean {
        val activityManager = context.getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val list: List<RunningTaskInfo> = activityManager.getRunningTasks(100)
        var isAppRunning = false

        for (runningTaskInfo: RunningTaskInfo in list ) {
            // Matches on either the top or the base activity and stops at the first hit; an empty
            // task list gives false.
            if (runningTaskInfo.topActivity?.packageName == packageName || runningTaskInfo.baseActivity?.packageName == packageName) {
                isAppRunning = true
                break
            }
        }
        return isAppRunning
    }
}
