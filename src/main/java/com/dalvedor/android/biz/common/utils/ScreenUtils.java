/*
 * Reads the screen's width and height in pixels from the display metrics of the context's
 * resources, fetched again on each call.
 */
package com.dalvedor.android.biz.common.utils;

import android.content.Context;

/**
 * Screen sizes in pixels.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
