/*
 * Turns a timestamp string into a short display text relative to the current date: hours and
 * minutes for today, a "昨天" prefix for yesterday, and month-day plus time otherwise.
 */
package com.dalvedor.android.biz.today.marketing.list.material.options;

import com.dalvedor.android.biz.common.utils.DateUtils;
import com.dalvedor.android.biz.common.utils.TimeUtils;

import kotlin.jvm.internal.Intrinsics;

public final class MaterialTimeFormat {
    public static final MaterialTimeFormat INSTANCE = new MaterialTimeFormat();

    private MaterialTimeFormat() {}

    /**
     * 今天只显示时分，昨天加前缀，其余显示月日时分
     */
    public final String format(String time) {
        // Days are compared as year-month-day strings, so any time on the same calendar day
        // matches.
        String date = DateUtils.formatTime(time, TimeUtils.DEFAULT_YMD);
        String yesterday = DateUtils.formatYesterday(TimeUtils.DEFAULT_YMD);
        String result;
        if (Intrinsics.areEqual(date, DateUtils.getCurrentTime(TimeUtils.DEFAULT_YMD))) {
            result = DateUtils.formatTime(time, TimeUtils.DEFAULT_HM);
        } else if (Intrinsics.areEqual(date, yesterday)) {
            result = "昨天 " + DateUtils.formatTime(time, TimeUtils.DEFAULT_HM);
        } else {
            // Any other date, older or later, uses month-day and time, without the year.
            result = DateUtils.formatTime(time, TimeUtils.DEFAULT_MD_HM);
        }
        return result;
    }
}
