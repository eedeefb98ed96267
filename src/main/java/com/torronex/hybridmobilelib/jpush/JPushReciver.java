/*
 * Hands an opened push notification to the app, choosing between a running process and a cold
 * start. openNotification asks isAppRunning whether a task of this package exists. If one does, it
 * sets BIApplication.isLifePush to true, starts the activity for the "com.push.main" action and
 * posts an IS_LIFE event at once. Otherwise it sets the flag to false, starts the launcher
 * activity and has mHandler post IS_DEAD one second later. Both paths pass the payload under
 * PUSH_DATA.
 */
package com.torronex.hybridmobilelib.jpush;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bi.mobile.app.BIApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

public class JPushReciver extends BroadcastReceiver {

  private static final String TAG = "JPushReciver";
  /**
   * The no-argument Handler constructor binds to the looper of the thread that creates the
   * receiver. Message 0x00 carries the payload string as obj.
   */
  Handler mHandler = new Handler() {
    public void handleMessage(Message message) {
      super.handleMessage(message);
      if (message.what == 0x00) {
        String data = (String) message.obj;
        EventBus.getDefault().post(
            new EventBusModel(IS_DEAD, data));
        EventBus.getDefault().unregister(this);
      }
    }
  };
  private Context mContext;
  public static final String IS_DEAD = "IS_DEAD";
  public static final String IS_LIFE = "IS_LIFE";
  public static final String PUSH_DATA = "PUSH_DATA";

  // 加入@Subscribe注释方法接收事件，此时这个方法在UI线程中运行
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void getEvent(EventBusModel eventBusModel) {
  }

  @Override
  public void onReceive(Context context, Intent intent) {
  }

  private void openNotification(Context context, String data) {
    Log.i("reciver-接收通知", "" + data);
    if (isAppRunning(context, context.getPackageName())) {
      // This static flag is shared with the rest of the app and records which path handled the
      // notification.
      BIApplication.isLifePush = true;

      Log.i("NotificationReceiver", "the app process is alive");
      Intent home = new Intent();
      home.setAction("com.push.main");
      // NEW_TASK is needed because the context passed here may not belong to an activity task.
      home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      Bundle bundle = new Bundle();
      bundle.putString(PUSH_DATA, data);
      home.putExtras(bundle);
      context.startActivity(home);
      EventBus.getDefault().post(new EventBusModel(IS_LIFE, data));
      EventBus.getDefault().unregister(this);
    } else {
      BIApplication.isLifePush = false;
      Log.i("NotificationReceiver", "the app process is dead");
      Intent launchIntent = context.getPackageManager()
          .getLaunchIntentForPackage(context.getPackageName());
      launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
      launchIntent.putExtra(PUSH_DATA, data);
      context.startActivity(launchIntent);

      // 延迟通知，等待应用启动完成
      Message message = new Message();
      message.obj = data;
      message.what = 0x00;
      mHandler.sendMessageDelayed(message, 1000);
    }
  }

  public static boolean isAppRunning(Context context, String packageName) {
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    // Scans at most 100 tasks. The app counts as running if any task's top or base activity
    // belongs to packageName.
    List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
    boolean isAppRunning = false;
    for (ActivityManager.RunningTaskInfo task : tasks) {
      if (task.topActivity.getPackageName().equals(packageName) || task.baseActivity.getPackageName()
          .equals(packageName)) {
        isAppRunning = true;
        Log.d(TAG, task.topActivity.getPackageName() + " info.baseActivity.getPackageName()=" + task.baseActivity.getPackageName());
        break;
      }
    }
    return isAppRunning;
  }
}
