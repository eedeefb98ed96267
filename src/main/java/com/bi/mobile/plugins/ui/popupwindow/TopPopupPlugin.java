/*
 * Cordova plugin that handles showTopPop by reading message, background, color and time from args
 * (defaults: empty, black, white, 3 seconds) and showing a new TopPopupwindow over the web view;
 * other actions do nothing and never answer the callback.
 */
package com.bi.mobile.plugins.ui.popupwindow;

import com.bi.mobile.plugins.ui.TopPopupwindow;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.base.BaseCordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 顶部弹出提示
 */
public class TopPopupPlugin extends BaseCordovaPlugin {

    @Override
    public void execute(String action, JSONObject args, CallbackContext callbackContext) throws JSONException {
        if (action.equals("showTopPop")) {
            String text = getString(args, "message", "");
            String backgroundColor = getString(args, "background", "#000000");
            String textColor = getString(args, "color", "#ffffff");
            int second = getInt(args, "time", 3);
            // Each call builds its own window with its own dismiss timer.
            TopPopupwindow showInTopPopup = new TopPopupwindow(cordova.getActivity());
            showInTopPopup.initPop(text, backgroundColor, textColor, second);
            showInTopPopup.showAsDropDown(webView.getView());
        }

    }
}
