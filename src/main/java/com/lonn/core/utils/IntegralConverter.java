/*
 * Converts points to money with exact decimal arithmetic, truncating to cents: 1999 points at
 * ratio 100 give 19.99, and 1 point at ratio 3 gives 0.33.
 */
package com.lonn.core.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 积分换算
 */
public final class IntegralConverter {

    private IntegralConverter() {
    }

    /**
     * 积分可抵扣金额 = 积分 / 比例，保留2位小数，多余部分舍去（不多抵扣）；比例不大于0时为0
     */
    public static double divide(int integral, int ratio) {
        if (ratio <= 0) {
            return 0;
        }
        return BigDecimal.valueOf(integral).divide(BigDecimal.valueOf(ratio), 2, RoundingMode.DOWN).doubleValue();
    }
}
