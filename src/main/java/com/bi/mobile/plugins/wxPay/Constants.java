/*
 * Holds the app ID that PayUtils passes to the WeChat SDK when creating its API object.
 */
package com.bi.mobile.plugins.wxPay;

public class Constants {
	//微信开放平台审核通过的应用APPID
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	
}
