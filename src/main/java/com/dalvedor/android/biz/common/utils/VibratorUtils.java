package com.dalvedor.android.biz.common.utils;

import android.content.Context;
import android.os.Vibrator;

/**
 * Short vibrations (needs the VIBRATE permission).
 */
public final class VibratorUtils {

    private VibratorUtils() {
    }

    /** Vibrates once for the given milliseconds; nothing happens on a device without a vibrator. */
    public static void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(milliseconds);
        }
    }
}
