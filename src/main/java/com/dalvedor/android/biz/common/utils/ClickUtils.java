package com.dalvedor.android.biz.common.utils;

/**
 * Guards against double taps.
 */
public final class ClickUtils {
    private static final long MIN_CLICK_INTERVAL = 500L;
    private static long lastClickTime;

    private ClickUtils() {
    }

    /**
     * True when called again within 500 ms of the last accepted click.
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
