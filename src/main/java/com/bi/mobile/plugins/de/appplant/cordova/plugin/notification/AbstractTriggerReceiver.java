/*
 * Base broadcast receiver for a local notification that has fired. It parses the options JSON
 * carried in the intent, has the subclass build a Notification from a Builder over those options,
 * then passes it to onTrigger along with the update flag. An intent with no options, or with
 * malformed JSON, is dropped without calling either abstract method.
 */
package com.bi.mobile.plugins.de.appplant.cordova.plugin.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地通知到时触发：extra NOTIFICATION_OPTIONS 为通知的 JSON（id、title、text），NOTIFICATION_UPDATE 表示更新
 */
public abstract class AbstractTriggerReceiver extends BroadcastReceiver {
    public static final String EXTRA_OPTIONS = "NOTIFICATION_OPTIONS";
    public static final String EXTRA_UPDATE = "NOTIFICATION_UPDATE";

    @Override
    public void onReceive(Context context, Intent intent) {
        String data = intent.getStringExtra(EXTRA_OPTIONS);
        if (data == null) {
            return;
        }
        JSONObject options;
        try {
            options = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // buildNotification always runs before onTrigger. The update flag defaults to false when
        // the intent does not carry it.
        Notification notification = buildNotification(new Builder(context, options));
        onTrigger(notification, intent.getBooleanExtra(EXTRA_UPDATE, false));
    }

    public abstract void onTrigger(Notification notification, boolean update);

    public abstract Notification buildNotification(Builder builder);
}
