package com.lonn.core.utils;

import android.content.Context;

/**
 * 屏幕尺寸
 */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    /** 屏幕宽度（像素） */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
