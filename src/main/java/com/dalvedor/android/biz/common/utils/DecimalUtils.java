package com.dalvedor.android.biz.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money amounts: a number, a text or nothing made a BigDecimal rounded half up to a number of
 * decimals, or the text with exactly that many decimals ("1234.50"). Nothing or a text that is no
 * number counts as 0.
 */
public final class DecimalUtils {

    private DecimalUtils() {
    }

    private static BigDecimal of(Object value) {
        if (value == null) {
            return BigDecimal.ZERO;
        }
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        String text = value.toString().trim();
        try {
            return text.isEmpty() ? BigDecimal.ZERO : new BigDecimal(text);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    public static BigDecimal toDecimal(Object value, int scale) {
        return of(value).setScale(scale, RoundingMode.HALF_UP);
    }

    public static BigDecimal decimal(Object value, int scale) {
        return toDecimal(value, scale);
    }

    public static BigDecimal decimalFromDouble(double value, int scale) {
        return toDecimal(value, scale);
    }

    public static BigDecimal roundDecimal(Object value, int scale) {
        return toDecimal(value, scale);
    }

    public static BigDecimal roundInt(int value, int scale) {
        return toDecimal(value, scale);
    }

    /** A count in years (half years included) as a multiplier of money. */
    public static BigDecimal roundInt(double value, int scale) {
        return toDecimal(value, scale);
    }

    public static BigDecimal roundString(Object value, int scale) {
        return toDecimal(value, scale);
    }

    public static BigDecimal scaleDouble(double value, int scale) {
        return toDecimal(value, scale);
    }

    public static double roundDouble(double value, int scale) {
        return toDecimal(value, scale).doubleValue();
    }

    /** A whole price (as the local price table holds it) as money. */
    public static BigDecimal roundDouble(int value, int scale) {
        return toDecimal(value, scale);
    }

    public static BigDecimal roundDouble(BigDecimal value, int scale) {
        return toDecimal(value, scale);
    }

    public static String formatDecimal(Object value, int scale) {
        return toDecimal(value, scale).toPlainString();
    }

    public static String format(Object value, int scale) {
        return formatDecimal(value, scale);
    }

    public static String formatDouble(Object value, int scale) {
        return formatDecimal(value, scale);
    }

    public static String formatFloat(Object value, int scale) {
        return formatDecimal(value, scale);
    }

    public static String formatInt(Object value, int scale) {
        return formatDecimal(value, scale);
    }

    public static String formatString(String value, int scale) {
        return formatDecimal(value, scale);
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
