package com.dalvedor.android.biz.common.utils;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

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

    /**
     * The listener runs once the view has been held down for the given time (a tap or a shorter
     * press does nothing).
     */
    public static void setLongPressListener(Handler handler, View view, long delayMillis, View.OnLongClickListener listener) {
        Runnable[] pending = new Runnable[1];
        view.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                pending[0] = () -> listener.onLongClick(v);
                handler.postDelayed(pending[0], delayMillis);
                return true;
            }
            if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && pending[0] != null) {
                handler.removeCallbacks(pending[0]);
                pending[0] = null;
            }
            return true;
        });
    }
}
