/*
 * Turns a count of seconds into text with hour, minute and second parts, each followed by a fixed
 * unit word.
 */
package com.dalvedor.android.biz.common;

public final class RecordingTimeUtils {
    public static final com.dalvedor.android.biz.common.RecordingTimeUtils INSTANCE = new RecordingTimeUtils();
    
    /**
     * Formats a duration in seconds as hours, minutes and seconds, leaving out leading zero parts.
     */
    @org.jetbrains.annotations.NotNull()
    public final java.lang.String seconds2String(int seconds) {
        // Zero and negative counts both give "0" followed by the second unit.
        if (seconds <= 0) {
            return "0\u79d2";
        }
        // For 3725: hours is 1, minutes is 3725 / 60 = 62, then 62 % 60 = 2, and secs is 5. Once
        // hours are shown, minutes always appear, even as 0.
        int hours = seconds / 3600;
        int minutes = seconds / 60 % 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return hours + "\u5c0f\u65f6" + minutes + "\u5206\u949f" + secs + "\u79d2";
        }
        if (minutes > 0) {
            return minutes + "\u5206\u949f" + secs + "\u79d2";
        }
        return secs + "\u79d2";
    }
    
    private RecordingTimeUtils() {
        super();
    }
}
