/*
 * Stores string values under keys in one private preferences file, which get opens on every call.
 */
package com.lonn.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences存取，所有数据存于同一个文件
 */
public final class PreferencesUtils {

    private static final String PREFERENCES_NAME = "lonn_core_preferences";

    private PreferencesUtils() {
    }

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * apply updates memory at once and writes to disk in the background, so a following getString
     * sees the new value before it is on disk.
     */
    public static void put(Context context, String key, String value) {
        get(context).edit().putString(key, value).apply();
    }

    public static boolean contains(Context context, String key) {
        return get(context).contains(key);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return get(context).getString(key, defaultValue);
    }

    /**
     * Removal also goes through apply, so it is written to disk in the background too.
     */
    public static void remove(Context context, String key) {
        get(context).edit().remove(key).apply();
    }
}
