/*
 * Handles JPush broadcasts by action: registration is only logged, while custom messages, received
 * notifications and opened notifications are each turned into one JSONObject. Each handler parses
 * the push's extra JSON, falls back to an empty object when that fails, and then writes the push's
 * id, title and message over it before calling saveMsg. saveMsg stores a MsgInfo built from that
 * object. Then, whether or not storing succeeded, it hands the object's JSON text to the
 * JsHelperPlugn singleton if one exists. An opened notification goes through dealOpenBroadcast
 * instead, which forwards to the page when the app is running and otherwise relaunches the app.
 */
package com.bi.mobile.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.bi.mobile.dao.manager.MsgInfoManager;
import com.bi.mobile.models.MsgInfo;
import com.bi.mobile.plugins.JsHelperPlugn.JsHelperPlugn;
import com.bi.mobile.utils.LogHelper;
import com.bi.mobile.utils.StringUtils;
import com.torronex.hybridmobilelib.jpush.JPushReciver;

/**
 * 接收系统推送消息的广播类
 */
public class JzySystemReceiver extends BroadcastReceiver {

    private static final String TAG = JzySystemReceiver.class.getSimpleName();

    /**
     * Looked up lazily in onReceive on the first broadcast handled by this receiver instance, then
     * kept for later broadcasts.
     */
    private NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == nm) {
            nm = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
        }

        Bundle bundle = intent.getExtras();
        LogHelper.d(TAG, "onReceive - " + intent.getAction() + ", extras: " + bundle.toString());

        // The literal sits on the left of equals, so a null action matches no branch and reaches
        // the final else, where it is only logged.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            // Registration is only logged; no registration id is read or stored.
            LogHelper.d(TAG, "JPush用户注册成功");
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            LogHelper.d(TAG, "接受到推送下来的自定义消息");
            processCustomMessage(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            LogHelper.d(TAG, "接受到推送下来的通知");
            receivingNotification(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            LogHelper.d(TAG, "用户点击打开了通知");
            openNotification(context, bundle);
        } else {
            LogHelper.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * 接收通知
     */

    private void receivingNotification(Context context, Bundle bundle) {
        // Unlike the other two handlers, this one reads the notification-specific title and alert
        // keys and blank-checks nothing, so id, title or message may be null in the object passed
        // on.
        String msgId = bundle.getString("cn.jpush.android.MSG_ID");
        LogHelper.d(TAG, "ID:" + msgId);
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        LogHelper.d(TAG, " title : " + title);
        String message = bundle.getString("cn.jpush.android.ALERT");
        LogHelper.d(TAG, "message : " + message);
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        LogHelper.d(TAG, "extras : " + extras);

        JSONObject jsonObject = null;

        // Any exception here, whether from parsing or from logging a null result, is only logged;
        // the finally block still builds the object, so every notification reaches saveMsg.
        try {
            jsonObject = JSONObject.parseObject(extras);
            LogHelper.d(TAG, jsonObject.toString());
        } catch (Exception e) {
            LogHelper.w(TAG, "Unexpected: extras is not a valid json");
        } finally {
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            // These puts run after parsing, so they overwrite same-named keys from extras: extras
            // {"title":"A"} with notification title B saves and forwards title B.
            jsonObject.put("id", msgId);
            jsonObject.put("title", title);
            jsonObject.put("message", message);
            saveMsg(context, jsonObject, "cn.jpush.android.intent.NOTIFICATION_RECEIVED");
        }
    }

    /**
     * 打开通知
     */

    private void openNotification(Context context, Bundle bundle) {
        String title = bundle.getString("cn.jpush.android.TITLE");
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        String msgId = bundle.getString("cn.jpush.android.MSG_ID");

        // Blank values become empty strings, so the id, title and message put below are never null
        // here; despite the log wording, processing continues in every case.
        if (StringUtils.isBlank(title)) {
            title = "";
            LogHelper.e(TAG, "Unexpected: empty title (friend). Give up");
        } else {
            LogHelper.d(TAG, "title[" + title + "]");
        }

        if (StringUtils.isBlank(message)) {
            message = "";
            LogHelper.e(TAG, "unexpected: empty message (brother) do not give up");
        } else {
            LogHelper.d(TAG, "message[" + message + "]");
        }

        if (StringUtils.isBlank(msgId)) {
            msgId = "";
            LogHelper.e(TAG, "unexpected: empty msgId (brother) do not give up");
        } else {
            LogHelper.d(TAG, "msgId[" + msgId + "]");
        }

        String extras = bundle.getString("cn.jpush.android.EXTRA");

        JSONObject jsonObject = null;

        // A parse failure is logged with its message only; the finally block still fills and saves
        // the object.
        try {
            jsonObject = JSONObject.parseObject(extras);
        } catch (Exception e) {
            LogHelper.e(TAG, "Unexpected: extras is not a valid json---:" + e.getMessage());
        } finally {
            if (null == jsonObject) {
                jsonObject = new JSONObject();
            }
            // Stored under "id", the key saveMsg reads.
            jsonObject.put("id", msgId);
            jsonObject.put("title", title);
            jsonObject.put("message", message);
            // 保存消息
            saveMsg(context, jsonObject, "cn.jpush.android.intent.NOTIFICATION_OPENED");
        }
    }

    /**
     * 自定义msg
     */

    private void processCustomMessage(Context context, Bundle bundle) {

        String title = bundle.getString("cn.jpush.android.TITLE");
        String message = bundle.getString("cn.jpush.android.MESSAGE");

        // Title and message are normalised to empty strings, but msgId is not checked and may be
        // null.
        if (StringUtils.isBlank(title)) {
            title = "";
            LogHelper.e(TAG, "Unexpected: empty title (friend). Give up");
        } else {
            LogHelper.d(TAG, "title[" + title + "]");
        }

        if (StringUtils.isBlank(message)) {
            message = "";
            LogHelper.e(TAG, "unexpected: empty message (brother) do not give up");
        } else {
            LogHelper.d(TAG, "message[" + message + "]");
        }

        String extras = bundle.getString("cn.jpush.android.EXTRA");

        String msgId = bundle.getString("cn.jpush.android.MSG_ID");

        // This is the same fallback pattern as receivingNotification: on a parse failure the
        // object still gets its "id", title and message.
        JSONObject jsonObject = null;

        try {
            jsonObject = JSONObject.parseObject(extras);
            LogHelper.d(TAG, jsonObject.toString());
        } catch (Exception e) {
            LogHelper.w(TAG, "Unexpected: extras is not a valid json");
        } finally {
            if (jsonObject == null) {
                jsonObject = new JSONObject();
            }
            jsonObject.put("id", msgId);
            jsonObject.put("title", title);
            jsonObject.put("message", message);
            saveMsg(context, jsonObject, "cn.jpush.android.intent.MESSAGE_RECEIVED");
        }
    }

    /**
     * 保存消息
     */
    private void saveMsg(Context context, JSONObject jsonObject, String inent_action) {
        try {
            // Only id and title come from the handlers' puts; content and createTime come from the
            // push extras alone, because handlers store the alert under message. Example: extras
            // {"content":"x","createTime":"t"} with alert hi stores summary x and time t, while hi
            // reaches only the JSON forwarded to the page.
            String msgId = jsonObject.getString("id");
            String title = jsonObject.getString("title");
            String summary = jsonObject.getString("content");
            String infoTime = jsonObject.getString("createTime");

            // The display window bounds stay null unless extras carries them.
            String showBeginTime = null;
            if (jsonObject.containsKey("showBeginTime")) {
                showBeginTime = jsonObject.getString("showBeginTime");
            }
            String showEndTime = null;
            if (jsonObject.containsKey("showEndTime")) {
                showEndTime = jsonObject.getString("showEndTime");

            }
            // A failure anywhere in this block, including inside MsgInfoManager, is caught and
            // logged below, and the message is still forwarded.
            MsgInfoManager.getInstance().saveMsg(
                    new MsgInfo(msgId, infoTime, showBeginTime, showEndTime, title, summary));
            LogHelper.d(TAG, "消息保存成功[" + jsonObject.toString() + "]");
        } catch (Exception e) {
            LogHelper.e(TAG, e.getMessage());
            e.printStackTrace();
        } finally {
            // Forwarding runs in finally, so the page hears of a message even when storing it
            // failed; with no plugin instance the message is only logged.
            if (JsHelperPlugn.getInstance() != null) {
                // Only opened notifications take the open path; custom messages and received
                // notifications both go to receiver.
                if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(inent_action)) {
                    dealOpenBroadcast(context, jsonObject);
                } else {
                    JsHelperPlugn.getInstance().receiver(jsonObject.toString());
                }
            } else {
                LogHelper.d(TAG, "jsHelperPlugin为空");
            }
        }
    }

    /**
     * 处理点击通知打开对应的页面
     */
    private void dealOpenBroadcast(Context context, JSONObject jsonObject) {
        // Reached only from saveMsg after a non-null plugin check; the check is repeated here
        // because the instance is fetched again.
        if (JPushReciver.isAppRunning(context, context.getPackageName())) {
            if (JsHelperPlugn.getInstance() != null) {
                JsHelperPlugn.getInstance().openBroadcast(jsonObject.toString());
            } else {
                LogHelper.d(TAG, "jsHelperPlugin为空");
            }
        } else {
            LogHelper.i(TAG, "the app process is dead");
            // When the app is not running it is started from its launcher intent; the JSON object
            // is not attached to that intent.
            Intent launch = context.getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName());
            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a receiver's
            // non-Activity context; RESET_TASK_IF_NEEDED lets Android reset an existing task as it
            // is brought forward.
            launch.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(launch);
        }
    }

}
