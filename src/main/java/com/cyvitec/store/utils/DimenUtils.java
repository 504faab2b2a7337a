package com.cyvitec.store.utils;

import android.app.Activity;
import android.content.Context;

/**
 * dp与px换算
 */
public final class DimenUtils {

    private DimenUtils() {
    }

    public static int dpToPx(Context context, int dp) {
        return toPx(context, dp);
    }

    public static int dip2px(Activity activity, float dp) {
        return toPx(activity, dp);
    }

    private static int toPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
