/*
 * Opens a live-monitoring screen that an optional module supplies. On the playLive action it
 * stores itself in BaseActivity's static plugin slot and keeps the callback context. Then, on the
 * UI thread, it instantiates the module's class by name through reflection, passing the activity
 * and the request parameters. Success is reported once that constructor returns; any failure shows
 * a toast and reports an error.
 */
package com.bi.mobile.plugins.live;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import java.lang.reflect.Constructor;

import org.apache.cordova.CallbackContext;
import com.bi.mobile.activity.BaseActivity;
import org.apache.cordova.base.BaseCordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

public class NetDevPlayLivePlugins extends BaseCordovaPlugin {
    Activity activity;
    CallbackContext callbackContext;

    @Override
    public void execute(String action, final JSONObject params, CallbackContext callbackContext) throws JSONException {
        BaseActivity.mCordovaPlugin = this;
        // Held in a field so openLive can answer; each execute call replaces the previous one.
        this.callbackContext = callbackContext;
        activity = cordova.getActivity();
        if ("playLive".equals(action)) {
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With null params no callback is sent at all.
                    if (params != null) {
                        openLive(cordova.getActivity(), params);
                    }
                }
            });
        }

    }

    public void openLive(Activity context, JSONObject jsonObject) {//打开监控模块（通过反射加载，未导入时提示）
        try {
            Class<?> playLiveManager = Class.forName("com.example.netsdk_demo.PlayLiveManager");
            Constructor<?> constructor = playLiveManager.getConstructor(Activity.class, JSONObject.class);
            // A missing class, a missing (Activity, JSONObject) constructor, or an exception
            // thrown by that constructor all land in the catch below.
            constructor.newInstance(context, jsonObject);
            callbackContext.success();
        } catch (Exception e) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "请导入监控模块", Toast.LENGTH_SHORT).show();
                }
            });
            callbackContext.error("未导入监控模块");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }
}
