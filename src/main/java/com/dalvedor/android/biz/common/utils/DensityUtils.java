/*
 * Scales dp or sp lengths by the screen's density factors and rounds them to whole pixels.
 */
package com.dalvedor.android.biz.common.utils;

import android.content.Context;

/**
 * dp and sp to pixels on this screen.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to nearest: 10 dp at density 2.75
        // is 27.5, which becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int spToPx(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
