/*
 * Handles "beginPay" by passing the web view's context and the first argument, re-parsed as JSON,
 * to PayUtils.wxPay. Other actions do nothing yet still return true.
 */
package com.bi.mobile.plugins.wxPay;

import android.content.Context;
import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

public class WXPayPlugin extends CordovaPlugin {

	Context context;
	private CallbackContext mCallbackContext;

	@Override
	public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) throws JSONException {
		Log.e("action=====",action+"");
		Object params = args.get(0);
        // Going through toString accepts either a JSON object or a JSON string; anything else
        // throws JSONException back to Cordova.
        final JSONObject payParams = new JSONObject(params.toString());	
		
        context = webView.getContext();
		mCallbackContext = callbackContext;
		if("beginPay".equals(action)){

			PayUtils.wxPay(context, payParams, callbackContext);
		}

		return true;
	}

}
