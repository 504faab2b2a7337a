/*
 * Shows short toasts through the application context, so a toast keeps no Activity; a null context
 * or an empty message is ignored, and the two network helpers pass fixed texts.
 */
package com.lonn.core.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast提示
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    /** 显示提示；空消息不显示 */
    public static void show(Context context, String message) {
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /** 网络已断开 */
    public static void showNetworkBreak(Context context) {
        show(context, "网络连接已断开，请检查网络设置");
    }

    /** 网络异常 */
    public static void showNetworkError(Context context) {
        show(context, "网络异常，请稍后再试");
    }
}
