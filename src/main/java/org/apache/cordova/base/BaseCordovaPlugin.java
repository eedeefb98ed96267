/*
 * Adapts Cordova's array-based execute to plugins that take one JSON object. The first argument
 * becomes params when it is an object, and an empty object replaces anything else. The getters
 * read params with defaults, and success and error start Result builders with matching flags.
 */
package org.apache.cordova.base;

import com.bi.mobile.plugins.Result;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件基类：页面以一个参数对象调用，cordova.exec(success, fail, name, action, [ {params} ])
 */
public abstract class BaseCordovaPlugin extends CordovaPlugin {

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // optJSONObject(0) answers null for an empty array or for a first element that is not an
        // object. For example, ["{}"] holds a string, so it reaches the subclass as an empty
        // object.
        JSONObject params = args == null ? null : args.optJSONObject(0);
        execute(action, params == null ? new JSONObject() : params, callbackContext);
        // Every action answers true, so Cordova never reports an unknown action; subclasses must
        // answer the callback themselves.
        return true;
    }

    public abstract void execute(String action, JSONObject params, CallbackContext callbackContext) throws JSONException;

    public Result success() {
        return Result.me().setSuccess(true).setState(Result.SUCCESS);
    }

    public Result error() {
        return Result.me().setSuccess(false).setState(Result.ERROR);
    }

    public String getString(JSONObject params, String key) {
        return getString(params, key, "");
    }

    public String getString(JSONObject params, String key, String defaultValue) {
        // Without this guard, a JSON null would come back as the text "null" from optString; here
        // it yields the default.
        if (params == null || !params.has(key) || params.isNull(key)) {
            return defaultValue;
        }
        return params.optString(key, defaultValue);
    }

    public int getInt(JSONObject params, String key, int defaultValue) {
        return params == null ? defaultValue : params.optInt(key, defaultValue);
    }

    public boolean getBoolean(JSONObject params, String key, boolean defaultValue) {
        return params == null ? defaultValue : params.optBoolean(key, defaultValue);
    }

    public JSONObject getJSONObject(JSONObject params, String key) {
        return params == null ? null : params.optJSONObject(key);
    }
}
