package com.dalvedor.android.biz.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {
    public static final String DEFAULT_HM = "HH:mm";
    public static final String DEFAULT_MD_HM = "MM-dd HH:mm";
    public static final String DEFAULT_YMD_HM = "yyyy-MM-dd HH:mm";
    public static final String DEFAULT_YMD = DateUtils.DATE_FORMAT;
    public static final String DEFAULT_YMD_HMS = DateUtils.DEFAULT_FORMAT;

    private TimeUtils() {
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** Whether the stored time is empty or can't be read. */
    public static boolean isEmpty(String time) {
        return DateUtils.parseTime(time) == 0L;
    }

    public static Date toDate(String time) {
        return new Date(DateUtils.parseTime(time));
    }

    public static String formatDate(String time, String pattern) {
        return DateUtils.formatDate(time, pattern);
    }

    public static String formatMillis(long millis, String pattern) {
        return DateUtils.format(millis, pattern);
    }

    public static String getNowString(String pattern) {
        return formatMillis(System.currentTimeMillis(), pattern);
    }

    /** Null when the text does not read in the pattern. */
    public static Date string2Date(String time, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
        } catch (java.text.ParseException | NullPointerException e) {
            return null;
        }
    }

    /** The date in the pattern. */
    public static String stringFormat(Date date, String pattern) {
        return DateUtils.format(date, pattern);
    }

    /** The first day of the date's month. */
    public static Date getFirstDayOfMonth(Date date) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(java.util.Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

    /** The last day of the date's month. */
    public static Date getLastDayOfMonth(Date date) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(java.util.Calendar.DAY_OF_MONTH, calendar.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
        return calendar.getTime();
    }

    /** The first day of this month, "yyyy-MM-dd". */
    public static String getStartDayOfMonth() {
        return stringFormat(getFirstDayOfMonth(new Date()), DEFAULT_YMD);
    }

    /** The last day of this month, "yyyy-MM-dd". */
    public static String getEndDayOfMonth() {
        return stringFormat(getLastDayOfMonth(new Date()), DEFAULT_YMD);
    }

    /** The stored time text in another pattern. */
    public static String stringFormat(String time, String pattern) {
        return DateUtils.formatDate(time, pattern);
    }

    public static long toMillis(String time) {
        return DateUtils.toMillis(time);
    }

    public static long currentMillis() {
        return DateUtils.currentMillis();
    }
}
