/*
 * Returns the simple class name, the text "null" for null, and an empty string for anonymous
 * classes.
 */
package com.lonn.core.utils;

/**
 * 类名工具
 */
public final class ClassNameUtils {

    private ClassNameUtils() {
    }

    /** 对象的简单类名 */
    public static String getName(Object object) {
        return object == null ? "null" : object.getClass().getSimpleName();
    }
}
