/*
 * Treats every action the same way. It parses the first Cordova argument as a JSON object string,
 * reads its userId entry with an empty-string default, and returns true so the action counts as
 * handled; text that is not valid JSON raises JSONException to the caller.
 */
package com.bi.mobile.plugins.jpush;

import com.bi.mobile.utils.JSONHelper;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

public class JPushPlugin extends CordovaPlugin {
    public int sequence = 1;

    @Override
    public boolean execute(String action, CordovaArgs args, final CallbackContext callbackContext) throws JSONException {
        JSONObject jsonObject = new JSONObject((String) args.get(0));
        JSONHelper.getString(jsonObject, "userId", "");
        return true;
    }
}
