/*
 * Shows a count on a badge TextView: counts from 1 to 99 appear as digits, larger counts as "99+",
 * and zero or negative counts hide the view.
 */
package com.cyvitec.store.utils;

import android.view.View;
import android.widget.TextView;

/**
 * Function: 购物车 badge 工具类
 *
 */

public final class BadgeUtils {
    public static void setBadgeCount(TextView tv, int count) {
        // A null view is ignored.
        if (tv != null) {
            if (count > 0 && count <= 99) {
                tv.setVisibility(View.VISIBLE);
                tv.setText(String.valueOf(count));
            } else if (count > 99) {
                tv.setVisibility(View.VISIBLE);
                tv.setText("99+");
            } else { // <=0
                tv.setVisibility(View.GONE);
                tv.setText("");
            }
        }
    }
}
