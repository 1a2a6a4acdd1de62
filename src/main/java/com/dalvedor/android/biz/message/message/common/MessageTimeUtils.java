/*
 * Turns a message time string into a display label, using a coarser format the further the message
 * lies from now.
 */
package com.dalvedor.android.biz.message.message.common;

import com.dalvedor.android.biz.common.utils.TimeUtils;

import java.util.Calendar;
import java.util.Objects;

/**
 *  消息模块 - 时间工具
 */
public final class MessageTimeUtils {
    public static final MessageTimeUtils instance;

    /**
     * Empty input gives an empty string; otherwise the first matching case wins. Today gives the
     * time only, yesterday gives the word for yesterday plus the time, the current year gives
     * month, day and time, and older messages get the full date and time.
     */
    public final String timeFormat(String messageTime) {
        String result;
        if (TimeUtils.isEmpty(messageTime)) {
            return "";
        }
        // year, month (1-based) and day of month of today
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        int currentMonth = now.get(Calendar.MONTH) + 1;
        int currentDay = now.get(Calendar.DAY_OF_MONTH);
        // year, month (1-based) and day of month of the message
        Calendar messageCalendar = Calendar.getInstance();
        messageCalendar.setTime(TimeUtils.toDate(messageTime));
        int messageYear = messageCalendar.get(Calendar.YEAR);
        int messageMonth = messageCalendar.get(Calendar.MONTH) + 1;
        int messageDay = messageCalendar.get(Calendar.DAY_OF_MONTH);
        if (currentYear == messageYear && currentMonth == messageMonth && currentDay == messageDay) {
            result = TimeUtils.formatDate(messageTime, TimeUtils.DEFAULT_HM);
        } else if (compareOneAndYesterday(messageTime)) {
            result = "昨天 " + TimeUtils.formatDate(messageTime, TimeUtils.DEFAULT_HM);
        } else if (currentYear == messageYear) {
            result = TimeUtils.formatDate(messageTime, TimeUtils.DEFAULT_MD_HM);
        } else {
            result = TimeUtils.formatDate(messageTime, TimeUtils.DEFAULT_YMD_HM);
        }
        return result;
    }

    /**
     * Compares yesterday and the message as year-month-day strings, so the time of day on either
     * side doesn't matter.
     */
    private final boolean compareOneAndYesterday(String time) {
        // one day before now
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        return Objects.equals(TimeUtils.formatMillis(yesterday.getTimeInMillis(), TimeUtils.DEFAULT_YMD),
                TimeUtils.formatDate(time, TimeUtils.DEFAULT_YMD));
    }

    private MessageTimeUtils() {
    }

    static {
        instance = new MessageTimeUtils();
    }
}
