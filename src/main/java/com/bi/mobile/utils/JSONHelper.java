/*
 * Wraps org.json lookups so that a null object or an absent key gives the caller's default, and
 * put catches JSONException instead of throwing it.
 */
package com.bi.mobile.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * org.json 取值，缺少键或类型不符时返回默认值，不抛出受检异常
 */
public class JSONHelper {

    public static String getString(JSONObject obj, String key) {
        return getString(obj, key, "");
    }

    public static String getString(JSONObject obj, String key, String def) {
        // The isNull check makes a JSON null return def instead of a string made from the null
        // value.
        if (obj == null || !obj.has(key) || obj.isNull(key)) {
            return def;
        }
        // Non-string values come back as text, so 5 gives "5".
        return obj.optString(key, def);
    }

    public static int getInt(JSONObject obj, String key, int def) {
        // optInt also converts numeric text, so "12" gives 12; a non-numeric value gives def.
        return obj == null ? def : obj.optInt(key, def);
    }

    public static boolean getBoolean(JSONObject obj, String key, boolean def) {
        return obj == null ? def : obj.optBoolean(key, def);
    }

    public static JSONObject getJSONObject(JSONObject obj, String key) {
        return obj == null ? null : obj.optJSONObject(key);
    }

    /**
     * obj must not be null. A JSONException, such as one for a NaN number, is only printed.
     */
    public static void put(JSONObject obj, String key, Object value) {
        try {
            obj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
