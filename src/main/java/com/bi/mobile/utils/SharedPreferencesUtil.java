/*
 * Stores and reads values in a single named SharedPreferences file, picking the typed accessor
 * from the value's runtime class. getInstance opens the file into a static field that the static
 * putData and getData use, so it must run before either of them. Each call switches the file for
 * every caller.
 */
package com.bi.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按默认值的类型存取的首选项
 */
public class SharedPreferencesUtil {
    private static SharedPreferencesUtil instance;
    private static SharedPreferences sharedPreferences;

    private SharedPreferencesUtil(Context context, String name) {
        // Uses the application context, so the static field never holds the passed activity.
        sharedPreferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtil getInstance(Context context, String name) {
        instance = new SharedPreferencesUtil(context, name);
        return instance;
    }

    /**
     * Boolean, Integer, Long and Float are stored with their own types. Anything else, Double
     * included, is stored as its toString text, so 1.5d becomes "1.5".
     */
    public static void putData(String key, Object value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes in the background and reports no success or failure.
        editor.apply();
    }

    /**
     * The type of defValue chooses the reader. Reading a key stored as another type throws
     * ClassCastException: a value saved as Integer 5 and read with a String default fails.
     */
    public static Object getData(String key, Object defValue) {
        if (defValue instanceof Boolean) {
            return sharedPreferences.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            return sharedPreferences.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            return sharedPreferences.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return sharedPreferences.getFloat(key, (Float) defValue);
        }
        // A null default, or one of any other type, is read as a string.
        return sharedPreferences.getString(key, defValue == null ? null : defValue.toString());
    }
}
