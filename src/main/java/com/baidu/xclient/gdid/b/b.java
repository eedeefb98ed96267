/*
 * Builds a signed request URL from a decoded prefix, a type, app credentials, a timestamp and a
 * key. The prefix is cached in static a and shared by all instances; a() calls b() to decode field
 * b whenever the cache is null or empty. Signing and byte conversion send failures to d.a and
 * carry on with empty or null values rather than throwing.
 */
package com.baidu.xclient.gdid.b;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.mshield.b.a.c;
import com.baidu.mshield.b.f.e;
import com.baidu.xclient.gdid.c_2;
import com.baidu.xclient.gdid.e.d;
import com.baidu.xclient.gdid.g;

public class b {
    public static String a = null;
    public String b = g.a;


    public b(Context context) {
    }

    /**
     * Returns a new instance on every call; the context is not kept.
     */
    public synchronized static b a(Context context) {
        return new b(context);
    }

    public final String a() {
        if (TextUtils.isEmpty(a)) {
            b();
        }
        return a;
    }

    public String a(String type, String key) {
        String appId = c_2.c_3;
        String accessKey = c_2.d_4;

        // Both credentials are needed; if either is empty the caller gets "" instead of a URL.
        if ((TextUtils.isEmpty(appId)) || (TextUtils.isEmpty(accessKey))) {
            return "";
        }
        // Whole seconds, e.g. 1700000000123 ms becomes 1700000000; the same value goes into both
        // the signature and the URL.
        long timestamp = System.currentTimeMillis() / 1000L;

        StringBuilder url = new StringBuilder();
        String signValue = "";
        try {
            signValue = a(appId, accessKey, timestamp);
        } catch (Throwable e) {
            d.a(e);
        }
        // Gives prefix + type + "250/" + appId + "/" + seconds + "/" + sign + "?skey=" + key, with
        // no separator between type and 250; a failed signature leaves an empty segment.
        url.append(a()).append(type).append(250).append("/").append(appId).append("/").append(timestamp).append("/").append(signValue).append("?skey=").append(key);
        return url.toString();
    }

    public String a(String appId, String accessKey, long timestamp) {
        try {
            return e.a(appId + timestamp + accessKey);
        } catch (Throwable e) {
            d.a(e);
        }
        return "";
    }

    public byte[] a(byte[] bytes, String key) {
        byte[] keyBytes = null;
        try {
            // If this throws, keyBytes stays null and is still passed on.
            keyBytes = c.a(key.getBytes("utf-8"));
        } catch (Throwable e) {
            d.a(e);
        }
        return com.baidu.mshield.b.f.d.a(keyBytes, bytes);
    }

    // Decrypts the encoded URL prefix in field b into the static cache a
    public final void b() {
        try {
            // Flag 0 is Base64.DEFAULT; the result becomes a string in the platform charset and
            // replaces the cache only on success.
            byte[] bytes = com.baidu.mshield.b.f.d.b(Base64.decode(b, 0), "PLACEHOLDER_KEY_".getBytes("utf-8"));
            a = new String(bytes);
        } catch (Throwable e) {
            d.a(e);
        }
    }
}
