/*
 * Static string helpers that treat null and whitespace-only text alike as blank, and make random
 * 32-character hex keys from a UUID.
 */
package com.bi.mobile.utils;

import java.util.UUID;

public class StringUtils {

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * 32位无分隔符的主键
     */
    public static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
