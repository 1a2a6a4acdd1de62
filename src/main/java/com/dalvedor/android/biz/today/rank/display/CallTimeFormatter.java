/*
 * Formats a count of seconds as a short duration label, with minutes and seconds zero-padded to
 * two digits and an hours field added only from one hour up.
 */
package com.dalvedor.android.biz.today.rank.display;

import kotlin.jvm.internal.Intrinsics;

public final class CallTimeFormatter {

    public static final CallTimeFormatter INSTANCE = new CallTimeFormatter();

    private CallTimeFormatter() {
    }

    public static String formatSeconds(int seconds) {
        String mm;
        String ss;
        // Zero and negative counts return 0" at once, with no minute field.
        if (seconds <= 0) {
            return "0\"";
        }
        // For example, 3725 gives hh 1, mm2 2 and ss2 5, so the result is 1:02'05"; 125 gives
        // 02'05". Hours are never padded.
        int hh = seconds / 3600;
        int mm2 = (seconds / 60) % 60;
        int ss2 = seconds % 60;
        if (mm2 < 10) {
            mm = Intrinsics.stringPlus("0", Integer.valueOf(mm2));
        } else {
            mm = String.valueOf(mm2);
        }
        if (ss2 < 10) {
            ss = Intrinsics.stringPlus("0", Integer.valueOf(ss2));
        } else {
            ss = String.valueOf(ss2);
        }
        if (hh <= 0) {
            return mm + "'" + ss + "\"";
        }
        return hh + ":" + mm + "'" + ss + "\"";
    }
}
