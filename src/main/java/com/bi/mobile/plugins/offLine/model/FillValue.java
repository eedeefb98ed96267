/*
 * Holds a JSONObject, a key and a value so the write can happen later; fill puts the value under
 * the key, replacing any existing entry.
 */
package com.bi.mobile.plugins.offLine.model;

import org.json.JSONException;
import org.json.JSONObject;

public class FillValue {

    private JSONObject data;
    private String     key;
    private String     value;

    private FillValue(JSONObject data, String key, String value) {
        this.data = data;
        this.key = key;
        this.value = value;

    }

    public static FillValue create(JSONObject data, String key, String value) {
        return new FillValue(data, key, value);
    }

    public void fill() throws JSONException {
        data.put(key, value);
    }

}
