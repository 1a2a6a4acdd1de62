package com.dalvedor.android.biz.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Decimal numbers as the app shows and sends them: rounded half-up to a number of places. */
public final class DecimalUtils {
    private DecimalUtils() {
    }

    /** The value rounded to the places, as a BigDecimal. */
    public static BigDecimal scaleDouble(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP);
    }

    /** The value rounded to the places, in plain text ("1.5"). */
    public static String formatDouble(double value, int scale) {
        return scaleDouble(value, scale).toPlainString();
    }

    /** The same as formatDouble: the value rounded to the places, in plain text. */
    public static String toDecimal(double value, int scale) {
        return formatDouble(value, scale);
    }

    /** The amount rounded to the places, in plain text; "0" with the places when there is none. */
    public static String formatDecimal(BigDecimal value, int scale) {
        return (value == null ? BigDecimal.ZERO : value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }
}
