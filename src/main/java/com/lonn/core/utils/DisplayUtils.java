/*
 * Forwards to ScreenUtils, so both classes always report the same screen width in pixels.
 */
package com.lonn.core.utils;

import android.content.Context;

/**
 * 屏幕尺寸（同ScreenUtils）
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /** 屏幕宽度（像素） */
    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }
}
