/*
 * Both readers parse the whole text with org.json on every call through opt, which turns null
 * arguments and malformed or non-object text into null.
 */
package com.lonn.core.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从JSON对象文本中读取单个字段
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * 字段值的文本（对象、数组为其JSON文本，JSON null为"null"）；文本不是JSON对象或没有该字段时为null
     */
    public static String getString(String json, String key) {
        Object value = opt(json, key);
        return value == null ? null : value.toString();
    }

    /**
     * 字段为true或"true"时为true，其余（含解析失败）为false
     */
    public static boolean getBoolean(String json, String key) {
        Object value = opt(json, key);
        // Accepts the boolean true or the string "true" in any letter case; a missing key goes
        // through String.valueOf(null), which is "null" and therefore false.
        return Boolean.TRUE.equals(value) || "true".equalsIgnoreCase(String.valueOf(value));
    }

    private static Object opt(String json, String key) {
        if (json == null || key == null) {
            return null;
        }
        try {
            return new JSONObject(json).opt(key);
        } catch (JSONException e) {
            return null;
        }
    }
}
