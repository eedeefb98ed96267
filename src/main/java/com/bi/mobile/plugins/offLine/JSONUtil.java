/*
 * Null-tolerant getters over org.json objects. Each one reads through get, which returns null for
 * an absent key or a JSONException instead of throwing, and then converts the value.
 */
package com.bi.mobile.plugins.offLine;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON基础工具类
 *
 */
public class JSONUtil {

    public static Object get(JSONObject jsonObject, String name) {
        if (jsonObject.has(name)) {
            try {
                return jsonObject.get(name);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Uses toString, so numbers and booleans come back as text; for example 5 becomes "5".
     */
    public static String getString(JSONObject jsonObject, String name) {
        Object object = get(jsonObject, name);
        if (object != null)
            return object.toString();
        else
            return null;
    }

    public static JSONObject getJSONObject(JSONObject jsonObject, String name) {
        Object object = get(jsonObject, name);
        if (object != null) {
            // A nested object stored as a JSON string is parsed into a new JSONObject. Any other
            // value, or a string that fails to parse, reaches the cast below.
            if (object instanceof String) {
                try {
                    return new JSONObject((String) object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return (JSONObject) object;
        } else
            return null;
    }

    /**
     * No string parsing here: the stored value is cast to JSONArray directly.
     */
    public static JSONArray getJSONArray(JSONObject jsonObject, String name) {
        Object object = get(jsonObject, name);
        if (object != null)
            return (JSONArray) object;
        else
            return null;
    }

    public static void remove(JSONObject jsonObject, String name) {
        jsonObject.remove(name);
    }
}
