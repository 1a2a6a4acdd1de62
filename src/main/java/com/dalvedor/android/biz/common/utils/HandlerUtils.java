package com.dalvedor.android.biz.common.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * One shared handler on the main thread, for posting and delaying work there.
 */
public final class HandlerUtils {
    private static Handler mainHandler;

    private HandlerUtils() {
    }

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
