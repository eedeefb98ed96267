/*
 * Cordova plugin that asks the system to open a URL from JavaScript in another app. execute moves
 * the work to the UI thread, and the openSystemWeb action builds an ACTION_VIEW intent from
 * args.url and reports success or an error.
 */
package org.apache.cordova.navigator;

import android.content.Intent;
import android.net.Uri;

import com.bi.mobile.utils.DebugLogUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.base.BaseCordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

public class NavigatorPlugin extends BaseCordovaPlugin {
    @Override
    public void execute(final String action, final JSONObject args, final CallbackContext callbackContext) throws JSONException {
        DebugLogUtils.e("-TEST", "NavigatorPlugin");
        // Every action runs on the UI thread, and any action other than openSystemWeb gets no
        // callback reply.
        cordova.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("openSystemWeb".equals(action)) {
                    openSystemWeb(args, callbackContext);
                }
            }
        });
    }

    private void openSystemWeb(JSONObject args, CallbackContext callbackContext) {
        try {
            if (args.has("url")) {
                String url = args.getString("url");
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.setData( Uri.parse(url));
                cordova.getActivity().startActivity(i);
                callbackContext.success();
            } else {
                // A missing url or any exception, such as no app able to handle the intent,
                // returns the same error text.
                callbackContext.error("参数异常");
            }
        } catch (Exception e) {
            e.printStackTrace();
            callbackContext.error("参数异常");
        }
    }
}
