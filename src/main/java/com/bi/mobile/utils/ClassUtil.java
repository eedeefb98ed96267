/*
 * Reads a field by name through reflection, private ones included, searching the object's own
 * class first and then each superclass.
 */
package com.bi.mobile.utils;

import java.lang.reflect.Field;

public class ClassUtil {

    /**
     * 读取对象（含父类）的私有字段
     */
    public static Object getFieldValue(String fieldName, Object obj) throws NoSuchFieldException, IllegalAccessException {
        // A null obj throws NullPointerException here.
        Class<?> clazz = obj.getClass();
        while (clazz != null) {
            try {
                Field field = clazz.getDeclaredField(fieldName);
                field.setAccessible(true);
                // The first match wins, so when a subclass field hides a superclass field of the
                // same name, the subclass value is returned.
                return field.get(obj);
            } catch (NoSuchFieldException e) {
                clazz = clazz.getSuperclass();
            }
        }
        // Reached only after the search has passed Object without finding the name.
        throw new NoSuchFieldException(fieldName);
    }
}
