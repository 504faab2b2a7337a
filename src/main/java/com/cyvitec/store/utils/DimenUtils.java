/*
 * Converts dp to pixels with rounding, so 14 dp at density 1.5 becomes 21 px.
 */
package com.cyvitec.store.utils;

import android.content.Context;

/**
 * dp与px换算
 */
public final class DimenUtils {

    private DimenUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
