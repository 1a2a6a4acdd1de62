package com.dalvedor.android.biz.common.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money amounts rounded half up to a number of decimals: as BigDecimal (for sums), or as text with
 * exactly that many decimals ("1234.50").
 */
public final class DecimalUtils {

    private DecimalUtils() {
    }

    public static String formatDouble(double value, int scale) {
        return formatDecimal(BigDecimal.valueOf(value), scale);
    }

    public static String formatDouble(BigDecimal value, int scale) {
        return formatDecimal(value, scale);
    }

    public static String formatDecimal(BigDecimal value, int scale) {
        return toDecimal(value, scale).toPlainString();
    }

    public static BigDecimal scaleDouble(double value, int scale) {
        return toDecimal(BigDecimal.valueOf(value), scale);
    }

    public static BigDecimal toDecimal(double value, int scale) {
        return toDecimal(BigDecimal.valueOf(value), scale);
    }

    /** Null counts as 0. */
    public static BigDecimal toDecimal(BigDecimal value, int scale) {
        return (value == null ? BigDecimal.ZERO : value).setScale(scale, RoundingMode.HALF_UP);
    }

    /** Typed amounts; empty text counts as 0. */
    public static BigDecimal toDecimal(String value, int scale) {
        return toDecimal(TextUtils.isEmpty(value) ? BigDecimal.ZERO : new BigDecimal(value.trim()), scale);
    }

    public static String formatFloat(float value, int scale) {
        return formatDouble(value, scale);
    }

    /** value1 / value2 rounded half up to the scale; 0 when value2 is 0. */
    public static double divide2(double value1, double value2, int scale) {
        if (value2 == 0) return 0;
        return BigDecimal.valueOf(value1).divide(BigDecimal.valueOf(value2), scale, RoundingMode.HALF_UP).doubleValue();
    }
}
