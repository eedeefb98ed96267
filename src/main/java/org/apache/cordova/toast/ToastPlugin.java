/*
 * Cordova plugin whose show action displays args.text as a toast and then reports success.
 */
package org.apache.cordova.toast;

import com.bi.mobile.utils.ToastUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.base.BaseCordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

public class ToastPlugin extends BaseCordovaPlugin {
    @Override
    public void execute(String action, JSONObject args, CallbackContext callbackContext) throws JSONException {
        if ("show".equals(action)) {
            // If text is absent, getString throws JSONException out of execute, and no callback is
            // sent.
            String text = args.getString("text");
            ToastUtils.toast(cordova.getActivity(), text);
            callbackContext.success();
        }
    }
}
