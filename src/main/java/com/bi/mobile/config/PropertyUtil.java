/*
 * Loads Java properties from a file or an app asset and writes each entry into a public static
 * field chosen by its key, returning a report of the values that ended up set. Keys take the form
 * ClassName.fieldName. The part before the last dot is looked up in PROP_CLASS_MAP as a short
 * alias; otherwise it is used as a fully qualified class name. Both public entry points funnel
 * into the private reader-based initProperties, which parses through loadProperties. Any lookup or
 * assignment failure stops the whole load with a RuntimeException and leaves fields assigned
 * earlier in place.
 */
package com.bi.mobile.config;

import android.content.Context;
import android.util.Log;

import com.bi.mobile.app.BiConfigFeature;
import com.bi.mobile.utils.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class PropertyUtil {
    public static final String TAG = "PropertyUtil";
    /**
     * Maps the prefix used in keys to a fully qualified class name. Because the map is public and
     * mutable, more aliases can be registered before loading.
     */
    public static Map<String,String> PROP_CLASS_MAP = new HashMap<String, String>();
    static {
        PROP_CLASS_MAP.put("BiConfigFeature", BiConfigFeature.class.getName());
    }

    /**
     * If the file cannot be opened, fr stays null, so Properties.load throws NullPointerException
     * inside loadProperties. That exception is caught there, and the result is an empty string.
     */
    public static String initProperties(Context context,File file) {
        FileReader fr = null;
        try {
            fr = new FileReader(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        String result = initProperties(context,fr);
        if (fr != null) {
            try {
                fr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * Returns an empty string when the asset cannot be opened.
     */
    public static String initAssetProperties(Context context,String filename) {
        InputStream is = FileHelperEx.getAssetsFileInputStream(context,filename);
        if(is != null) {
            InputStreamReader isr = new InputStreamReader(is);
            return initProperties(context, isr);
        }
        return "";
    }
    private static String initProperties(Context context,Reader reader) {
        Properties properties = loadProperties(reader);
        Set<String> logSet = new HashSet<String>();
        if(properties != null) {
            int lastSplit = 0;
            // Example: key BiConfigFeature.debug gives lastSplit 15, className BiConfigFeature
            // (then mapped through the alias table) and fieldName debug.
            for (Object key_ : properties.stringPropertyNames()){
                String key = (String)key_;
                String value = properties.getProperty(key,"");
                if(value != null) {
                    value = value.trim();
                }
                lastSplit = key.lastIndexOf(".");
                // Keys with no dot, or whose last dot is the first or last character (such as .x
                // or a.), are skipped silently.
                if (lastSplit > 0 && lastSplit < key.length() - 1) {
                    String className = key.substring(0, lastSplit);
                    String fieldName = key.substring(lastSplit + 1);
                    // The log prefix keeps the key's own class text from before alias mapping.
                    String log = className +"."+fieldName+" = ";
                    // Short prefixes map to fully qualified class names
                    String classNameStr = PROP_CLASS_MAP.get(className);
                    if(StringUtils.isNotBlank(classNameStr)) {
                        className = classNameStr;
                    }
                    Field field;
                    try {
                        // getField finds only public fields, and the null target passed to the
                        // setters below requires the field to be static.
                        field = Class.forName(className).getField(fieldName);
                        Class<?> type = field.getType();
                        if (type.equals(int.class)) {
                            field.setInt(null, Value.getInt(value));
                        } else if (type.equals(boolean.class)) {
                            field.setBoolean(null, Value.getBoolean(value));
                        } else if (type.equals(long.class)) {
                            field.setLong(null, Value.getLong(value));
                        } else if (type.equals(double.class)) {
                            field.setDouble(null, Value.getDouble(value));
                        } else if (type.equals(float.class)) {
                            field.setFloat(null, Value.getFloat(value));
                        } else if (type.equals(String.class)) {
                            field.set(null, value);
                        } else {
                            // An unsupported type leaves the field unchanged, but its current
                            // value is still recorded in the report.
                            Log.e("properties", log + value + "["+type+"]unknown field type");
                        }
                        log = log + field.get(null);
                        logSet.add(log);
                    } catch (Exception e) {
                        Log.e("properties", e.getMessage());
                        e.printStackTrace();
                        // Rethrowing aborts the remaining keys. Property names iterate in no fixed
                        // order, so which fields were already set cannot be predicted.
                        throw new RuntimeException(log+e.getMessage());
                    }
                }
            }
        }
        // The report joins one "Class.field = value" line per applied entry with newlines. Because
        // the lines come from a HashSet, they are unordered and identical lines appear only once.
        StringBuilder sb = new StringBuilder();
        for(Iterator<String> it = logSet.iterator(); it.hasNext();) {
            sb.append(it.next());
            sb.append("\n");
        }
        return sb.toString();
    }
    /**
     * Parse errors are only printed. The returned Properties holds whatever entries were read
     * before the failure, possibly none.
     */
    public static Properties loadProperties(Reader reader) {
        Properties properties = new Properties();
        try {
            properties.load(reader);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return properties;
    }
    /**
     * Unlike appendFile, this replaces the file's contents. Write errors are printed and close
     * errors are ignored.
     */
    public static void write(String filename, String content) {
        FileWriter fw = null;
        try {
            File file = new File(filename);
            fw = new FileWriter(file);
            fw.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if(fw != null) fw.close();
            } catch (Exception e) {
            }
        }
    }
}
