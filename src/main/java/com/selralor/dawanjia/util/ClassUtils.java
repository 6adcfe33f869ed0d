package com.selralor.dawanjia.util;

public class ClassUtils {
    /**
     * Calls the class's no-argument constructor. Nested classes must be static.
     */
    public static <T> T newInstance(Class<T> clazz) throws Exception {
        return clazz.newInstance();
    }
}
