/*
 * Helpers for push notifications. They read the payload of an opened notification, create a
 * high-importance notification channel inside a group, check the device maker, and map a numeric
 * push-SDK code to a vendor name. handleOpenClick works only from the given activity's intent. The
 * private helpers share no state with it or with each other.
 */
package com.torronex.hybridmobilelib.jpush;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bi.mobile.utils.StringUtils;

public class JPushManager {
  private static final String TAG = "OpenClickActivity";
  private static final String KEY_MSGID = "msg_id";
  private static final String KEY_WHICH_PUSH_SDK = "rom_type";

  public static void initPush(Context context) {
  }

  public static void setBadgeNumber(Context context, int badgeNumber) {
  }

  public static void setDefaultAlias(Context context) {
  }

  /**
   * Prefers the intent's data URI as a string. Only if that is null or empty does it fall back to
   * the "JMessageExtra" string extra, and it returns null when neither is present.
   */
  public static String handleOpenClick(Activity activity) {
    Log.d(TAG, "用户点击打开了通知");
    String msg = null;
    if (activity.getIntent().getData() != null) {
      msg = activity.getIntent().getData().toString();
    }
    if (TextUtils.isEmpty(msg)) {
      if (activity.getIntent().getExtras() != null) {
        msg = activity.getIntent().getExtras().getString("JMessageExtra");
      }
    }
    Log.w(TAG, "msg content is " + msg);

    return msg;
  }

  private static void initChannel(Context context) {
    // Channels and channel groups exist only on API 26 and later, so older devices skip this and
    // get no channel.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
      NotificationManager manager =
          (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      if (manager != null) {
        NotificationChannelGroup group =
            new NotificationChannelGroup("MyGroupId", "自定义通知组");
        manager.createNotificationChannelGroup(group);
        // The group is registered before the channel that names it by ID. The channel's sound
        // comes from the app's raw resource the_alarm_sounded.
        NotificationChannel channel = new NotificationChannel("xiaomi", "自定义通知",
            NotificationManager.IMPORTANCE_HIGH);
        channel.setGroup("MyGroupId");
        channel.enableLights(true);
        channel.enableVibration(true);
        channel.setSound(Uri.parse(
                "android.resource://" + context.getPackageName() + "/raw/the_alarm_sounded"),
            null);
        manager.createNotificationChannel(channel);
      }
    }
  }

  /**
   * 判断是否为miui
   */
  private static boolean isMiUi() {
    String manufacturer = Build.MANUFACTURER;
    Log.i("manufacturer",manufacturer + "");
    // The match is exact and case-sensitive, so only a manufacturer string of exactly "Xiaomi"
    // counts.
    if (StringUtils.isNotBlank(manufacturer) && manufacturer.equals("Xiaomi")) {
      return true;
    } else {
      return false;
    }
  }

  private static String getPushSDKName(byte whichPushSDK) {
    String name;
    // Codes 1 to 6 and 8 map to a vendor name; 7 and any other value, e.g. 0, fall back to
    // "jpush".
    switch (whichPushSDK) {
      case 1:
        name = "xiaomi";
        break;
      case 2:
        name = "huawei";
        break;
      case 3:
        name = "meizu";
        break;
      case 4:
        name = "oppo";
        break;
      case 5:
        name = "vivo";
        break;
      case 6:
        name = "asus";
        break;
      case 8:
        name = "fcm";
        break;
      default:
        name = "jpush";
    }
    return name;
  }
}
