/*
 * Cordova plugin that answers getAppVersion with the app's version name and version code, both
 * read from PackageManager; any other action returns false.
 */
package com.bi.mobile.plugins.rareloop.cordova.appversion;

import android.content.pm.PackageManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RareloopAppVersion extends CordovaPlugin {
    // ==========================================================================
    // 常量
    // --------------------------------------------------------------------------
    private static final String TAG = "RareloopAppVersion";

    // ==========================================================================
    // 公共方法
    // ==========================================================================
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // Returning true only for this action lets Cordova treat any other action name as
        // unsupported.
        if(action.equals("getAppVersion"))
        {
            try
            { 
                PackageManager pm = cordova.getActivity().getPackageManager();

                // 返回数据
                JSONObject data = new JSONObject();
                data.put("version", pm.getPackageInfo(cordova.getActivity().getPackageName(), 0).versionName);
                // Package info is looked up by the app's own package name with flags 0; build
                // carries the integer versionCode and version carries the display string.
                data.put("build", pm.getPackageInfo(cordova.getActivity().getPackageName(), 0).versionCode);
                 
                // 创建成功响应
                callbackContext.success(data);
            } 
            catch(PackageManager.NameNotFoundException e)
            {
                // 创建失败响应
                callbackContext.error("Exception thrown");
            }
            
            return true;
        }
        
        return false;
    }
}
