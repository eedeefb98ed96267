/*
 * Answers getMobileNetType with a JSON object {netType: n}, where n comes from
 * NetUtil.getConnectedType(); any other action gets an error that names the action.
 */
package com.bi.mobile.plugins.net;

import com.bi.mobile.utils.NetUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.base.BaseCordovaPlugin;
import org.json.JSONException;
import org.json.JSONObject;

public class NetPlugins extends BaseCordovaPlugin {
    CallbackContext callbackContext;

    @Override
    public void execute(String action, JSONObject params, CallbackContext callbackContext) throws JSONException {
        this.callbackContext = callbackContext;
        switch(action){//switch
            case "getMobileNetType":
                //返回当前的联网方式（手机数据,wifi）
                int netType =  NetUtil.getConnectedType();
                JSONObject jsonObject=new JSONObject();
                // Network.check treats -1 from this same call as no connection and
                // ConnectivityManager.TYPE_WIFI or TYPE_MOBILE as those links, so JavaScript
                // receives the same codes.
                jsonObject.put("netType",netType);
                callbackContext.success(jsonObject);
                break;
            default:{
                callbackContext.error(error().setMessage("无效方法["+action+"]"));
            }
        }//switch
    }
}
