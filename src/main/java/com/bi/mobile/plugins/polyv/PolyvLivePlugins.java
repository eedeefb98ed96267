package com.bi.mobile.plugins.polyv;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import java.lang.reflect.Constructor;

import org.apache.cordova.CallbackContext;
import com.bi.mobile.activity.BaseActivity;
import org.apache.cordova.PluginResult;
import org.apache.cordova.base.BaseCordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

public class PolyvLivePlugins extends BaseCordovaPlugin {
    CallbackContext callbackContext;
    Activity activity;

    @Override
    public void execute(String action, final JSONObject params, CallbackContext callbackContext) throws JSONException {
        // Stores this plugin in BaseActivity's static field so the host can route the close notice
        // back here.
        BaseActivity.mCordovaPlugin = this;
        this.callbackContext = callbackContext;
        activity = cordova.getActivity();
        if ("pushLiveVc".equals(action)) {//打开直播画面
            cordova.getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // Params that are null open nothing and never answer the callback.
                    if (params != null) openPolyv(cordova.getActivity(), params);
                }
            });
        }
    }

    /**
     * 打开直播页（通过反射创建，未导入直播模块时给出提示）
     *
     * @param params
     */
    public void openPolyv(Activity activity, JSONObject params) {
        try {
            // The class is looked up by name so that builds without the live module still compile;
            // its absence ends up in the catch below.
            Class<?> newPolyvCloudManager = Class.forName("com.easefun.polyv.livecloudclass.scenes.NewPolyvCloudManager");
            Constructor<?> constructor = newPolyvCloudManager.getConstructor(Activity.class, JSONObject.class);
            // Creating the instance is what opens the live page, and success is reported right
            // after the constructor returns; the callback stays open for the close notice.
            constructor.newInstance(activity, params);
            PluginResult opened = new PluginResult(PluginResult.Status.OK);
            opened.setKeepCallback(true);
            callbackContext.sendPluginResult(opened);
        } catch (Exception e) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "请导入保利模块", Toast.LENGTH_SHORT).show();
                }
            });
            callbackContext.error("未导入保利模块");
        }
    }

    /**
     * 由底层通知到此处，关闭直播调此方法
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Every activity result reports the live page as closed, whatever the request or result
        // code.
        callbackContext.success("关闭直播界面");
    }
}
