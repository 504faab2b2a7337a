/*
 * Provides static save, read and delete for string values in preferences through PreferencesUtils,
 * using the key constants below.
 */
package com.cyvitec.store.cache;

import android.content.Context;

import com.lonn.core.utils.PreferencesUtils;

/**
 * 此处已shared普通字符串为例 提供一个String字符串的存取（需要其他类型参见PreferencesUtils.java类）
 */

public class StringManager {
	public static final String KEY_HOME_ADDRESS = "string.homeAddress";
    public static final String KEY_SHOPID = "string.shopId";

    public static final String KEY_TOKEN = "string.token";





	public static void save(Context context, String key, String value) {
		PreferencesUtils.put(context, key, value);
	}


	/**
	 * Checks contains first, so a missing key returns the caller's defaultValue unchanged.
	 */
	public static String get(Context context, String key, String defaultValue) {
		if (PreferencesUtils.contains(context, key)) {
			defaultValue = PreferencesUtils.getString(context, key, defaultValue);
		}
		return defaultValue;
	}


	public static void delete(Context context, String key) {
		PreferencesUtils.remove(context, key);
	}
}
