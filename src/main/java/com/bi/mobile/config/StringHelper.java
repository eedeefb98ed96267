/*
 * Treats null, empty and whitespace-only values as blank, judging any object by its trimmed
 * toString text.
 */
package com.bi.mobile.config;

public class StringHelper {

    /**
     * null、空串或只有空白时为真；其他对象按 toString 判断
     */
    public static boolean isNullOrEmpty(Object obj) {
        return obj == null || obj.toString().trim().length() == 0;
    }

    public static boolean isNotNullAndEmpty(Object obj) {
        return !isNullOrEmpty(obj);
    }
}
