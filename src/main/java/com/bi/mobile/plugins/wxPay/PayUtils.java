/*
 * Builds a WeChat Pay request from JSON fields and hands it to the WeChat app. Each field defaults
 * to an empty string. The API object uses Constants.APP_ID, while request.appId comes from the
 * parameters. An accepted request leaves the callback in a static field for other code to fetch
 * through getmCallbackContext; a rejected one fails at once.
 */
package com.bi.mobile.plugins.wxPay;

import android.content.Context;

import com.bi.mobile.utils.JSONHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.apache.cordova.CallbackContext;
import org.json.JSONObject;

public class PayUtils {

	/**
	 * Holds a single slot, so each accepted payment replaces the previous callback.
	 */
	static CallbackContext mCallbackContext;

	public static void wxPay(Context mContext, JSONObject params, CallbackContext callbackContext) {

		String appid = JSONHelper.getString(params, "appid", "");
		String partnerid = JSONHelper.getString(params, "partnerid", "");
		String prepayid = JSONHelper.getString(params, "prepayid", "");
		String wxPackage = JSONHelper.getString(params, "package", "");
		String noncestr = JSONHelper.getString(params, "noncestr", "");
		String timestamp = JSONHelper.getString(params, "timestamp", "");
		String sign = JSONHelper.getString(params, "sign", "");

		IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, Constants.APP_ID, false);
		PayReq request = new PayReq();

		request.appId = appid;
		request.partnerId = partnerid;
		request.prepayId = prepayid;
		request.packageValue = wxPackage;
		request.nonceStr = noncestr;
		request.timeStamp = timestamp;
		request.sign = sign;

		boolean sendReq = msgApi.sendReq(request);

		// True means only that the request was handed to WeChat, not that payment succeeded.
		if(sendReq){
			mCallbackContext = callbackContext;
		} else {
			callbackContext.error("支付失败");
		}
	}

	public static CallbackContext getmCallbackContext() {
		return mCallbackContext;
	}

}
