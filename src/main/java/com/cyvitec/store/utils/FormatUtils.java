/*
 * Turns numbers and millisecond timestamps into display strings, with one static helper for each.
 */
package com.cyvitec.store.utils;

import com.lonn.core.utils.LogUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Function: 格式化
 *
 */

public final class FormatUtils {
    public static String formatMoney(double money) {
        // Stays empty if formatting throws, so callers get an empty string instead of an
        // exception.
        String formatMoney = "";
        try {
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            formatMoney = decimalFormat.format(money);
        } catch (Exception e) {
            LogUtils.log("2位小数格式化", e.getMessage());
        }

        return formatMoney;
    }

    public static String formatTimestamp(String timestamp, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // The string must parse as a long of epoch milliseconds; otherwise a NumberFormatException
        // reaches the caller.
        Long timestampL = new Long(timestamp);
        Date date = new Date(timestampL);
        return sdf.format(date);
    }
}
