/*
 * Writes debug-level messages; the Class overload uses the simple class name as tag, and a null
 * message is logged as "null".
 */
package com.lonn.core.utils;

import android.util.Log;

/**
 * 调试日志
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void log(Class<?> clazz, String message) {
        log(clazz.getSimpleName(), message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
