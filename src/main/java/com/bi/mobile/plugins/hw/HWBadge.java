/*
 * Sets the app icon's badge count on one vendor's launcher when the web page calls this plugin.
 * execute reads the first argument as a JSON string and takes its integer badgeNumber. It builds a
 * Bundle naming this app's package and the current activity class, then calls the launcher badge
 * provider's "change_badge" method on the UI thread. The callback gets success after that call
 * returns. It gets an error with the exception message if either the JSON parsing or the provider
 * call throws.
 */
package com.bi.mobile.plugins.hw;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Bundle;

import com.bi.mobile.utils.DebugLogUtils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

public class HWBadge extends CordovaPlugin 
{
    @Override
    public boolean execute(String action, CordovaArgs args, final CallbackContext callbackContext) throws JSONException 
	{
		DebugLogUtils.e("-TEST", args.toString());

        final int badgeNumber;
        try 
        {
            String data = args.getString(0);
            // 获取华为数字Api
            JSONObject json = new JSONObject(data);
            // getInt throws if badgeNumber is missing or not numeric, and the outer catch answers
            // the page with that message.
            badgeNumber = json.getInt("badgeNumber");//设置角标数字

            final Bundle extra = new Bundle();
            extra.putString("package", cordova.getActivity().getPackageName());
            extra.putString("class", cordova.getActivity().getClass().getName());
            extra.putInt("badgenumber", badgeNumber);

            // The provider call and the success or error reply run later on the UI thread, so
            // execute returns before the badge is changed.
            cordova.getActivity().runOnUiThread(new Runnable() 
            {
                @Override
                public void run() 
                {
                    try 
                    {
                        Uri badgeUri = Uri.parse("content://com.huawei.android.launcher.settings/badge/");
                        ContentResolver contentResolver = cordova.getActivity().getContentResolver();
                        contentResolver.call(badgeUri,"change_badge",null, extra);
                        callbackContext.success();
                    }
                    catch (Exception e) 
                    {
                        e.printStackTrace();
                        callbackContext.error(e.getMessage());
                    }
                }
            });
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
            callbackContext.error(e.getMessage());
        }

        // The action name is never read, so every action is handled as a badge update and reported
        // as handled.
        return true;
    }
}
