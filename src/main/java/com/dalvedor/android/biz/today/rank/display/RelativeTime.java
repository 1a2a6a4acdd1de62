/*
 * Turns a date-time string into a label of whole hours or minutes before now, or the just-now
 * label when under one minute.
 */
package com.dalvedor.android.biz.today.rank.display;

import android.text.TextUtils;

import com.dalvedor.android.biz.common.utils.ChronoUtils;
import com.dalvedor.android.biz.common.utils.DateUtils;

/**
 * 日期时间字符转 多少小时前，多少分钟前，刚刚
 */
public class RelativeTime {

    private static long MINUTE_MILLIS = 1000 * 60;
    private static long HOUR_MILLIS   = MINUTE_MILLIS * 60;

    /**
     *
     * @param workDateTimeString 时间字符
     * @return xx小时前，xx分钟前，刚刚
     */
    public static String formatTimeAgo(String workDateTimeString){
        // TextUtils.isEmpty covers both null and "", and both return an empty label.
        if(TextUtils.isEmpty(workDateTimeString)){
            return "";
        }

        // The span is in milliseconds and integer division truncates. So 7,199,999 ms gives 1
        // hour, 119,999 ms gives 1 minute, and anything under 60,000 ms gives 0 minutes, which is
        // the just-now case.
        long diff = DateUtils.getTimeSpanByNow(workDateTimeString, ChronoUtils.DateUnit.MSEC);

        if(diff >= HOUR_MILLIS){
            int hours = (int) (diff / HOUR_MILLIS);
            return hours + "小时前";
        }

        int minutes = (int) (diff / MINUTE_MILLIS);
        if (minutes == 0) {
            return "刚刚";
        }

        return minutes + "分钟前";
    }
}
