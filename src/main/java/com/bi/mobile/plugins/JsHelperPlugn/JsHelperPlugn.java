/*
 * A Cordova plugin that lets native code call global JavaScript functions in the app's web view
 * through the instance returned by getInstance(). receiver and openBroadcast wrap their argument
 * in calls to fixed JS functions. exceJs posts the call to the UI thread. shouldAllowBridgeAccess
 * limits the JS bridge to local, launch-URL and server pages.
 */
package com.bi.mobile.plugins.JsHelperPlugn;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;

/**
 * js互动调用插件
 */
public class JsHelperPlugn extends CordovaPlugin {

	CordovaWebView webView;
	private static JsHelperPlugn jsHelperPlugn;
	/**
	 * 获取插件实例
	 */
	public static JsHelperPlugn getInstance() {
		return jsHelperPlugn;
	}
	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		this.webView = webView;
		// Each initialize overwrites the static instance, so getInstance returns null before the
		// first one and the newest plugin afterwards.
		jsHelperPlugn = this;
	}

	/**
	 * 调用js的__receiverJavaToJs
	 */
	public void receiver(String string) {
		// The argument is inserted verbatim as a JS expression, so it must be a valid literal; for
		// example {"a":1} yields __receiverJavaToJs({"a":1}).
		this.exceJs("__receiverJavaToJs("+string+")");
		
	}
	
	/**
	 * 调用js的__openReceiverJavaToJs
	 */
	public void openBroadcast(String string) {
		this.exceJs("__openReceiverJavaToJs("+string+")");
		
	}

	public void exceJs(final String express){
		try{
			// The web view must be driven from the UI thread, so the script is posted there rather
			// than sent from the caller's thread.
			this.cordova.getActivity().runOnUiThread(new Runnable() {
	          @Override
	          public void run() {
	  			webView.sendJavascript("javascript:"+express);
	          }
	        });
		}catch(Exception e){
			e.printStackTrace();
		}
	}



	@Override
	public Boolean shouldAllowBridgeAccess(String url) {
		// only the app's own pages: those under Cordova's launch-URL prefix, local files and those of the app's server
		String baseUrl = com.bi.mobile.utils.BiConfig.getInstance().getBaseUrl();
		String launchUrlPrefix = preferences.getString("scheme", "https").toLowerCase() + "://" + preferences.getString("hostname", "localhost") + "/";
		// A null url is refused, and an empty or null base URL adds no allowed prefix.
		return url != null && (url.startsWith(launchUrlPrefix) || url.startsWith("file://") || (baseUrl != null && !baseUrl.isEmpty() && url.startsWith(baseUrl)));
	}
	
}
