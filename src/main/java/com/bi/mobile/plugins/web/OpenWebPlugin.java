/*
 * Opens an in-app WebViewActivity for the page described in the call's arguments, whatever the
 * action name, and reports success to JavaScript. The title, URL and colour default to empty
 * strings and the title-bar flag to false when absent. The launch is posted to the UI thread, so
 * success is sent only after startActivity returns there.
 */
package com.bi.mobile.plugins.web;

import android.content.Intent;

import com.bi.mobile.activity.BaseActivity;
import com.bi.mobile.activity.WebViewActivity;
import com.bi.mobile.utils.JSONHelper;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.base.BaseCordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenWebPlugin extends BaseCordovaPlugin {
    private CallbackContext mCallbackContext;

    @Override
    public void execute(String action, JSONObject args, final CallbackContext callbackContext) throws JSONException {
        try {
            final String title = JSONHelper.getString(args, "title", "");
            final String url = JSONHelper.getString(args, "url", "");
            final String color = JSONHelper.getString(args, "color", "");
            final boolean show_title_bar = JSONHelper.getBoolean(args, "show_title_bar", false);

            // A static flag on BaseActivity, so it stays false for every later activity until
            // other code sets it again.
            BaseActivity.showSplash = false;
            // Anything thrown inside this Runnable runs later on the UI thread and is not caught
            // by the surrounding try, so no error callback is sent for it.
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(cordova.getActivity(), WebViewActivity.class);
                    intent.putExtra("URL",url);
                    intent.putExtra("TITLE",title);
                    intent.putExtra("COLOR",color);
                    intent.putExtra("SHOW_TITLE_BAR",show_title_bar);
                    cordova.getActivity().startActivity(intent);
                    callbackContext.success();
                }
            });

        } catch (Exception e) {
            // Only failures while reading the arguments or posting the Runnable reach this point.
            callbackContext.error(e.getMessage());

            e.printStackTrace();
        }
    }
}
