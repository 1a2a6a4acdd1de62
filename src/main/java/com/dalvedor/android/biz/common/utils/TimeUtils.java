package com.dalvedor.android.biz.common.utils;

public final class TimeUtils {
    public static final String DEFAULT_YMD = "yyyy-MM-dd";

    private TimeUtils() {
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** The date in the pattern. */
    public static String stringFormat(java.util.Date date, String pattern) {
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.CHINA).format(date);
    }

    /** The first day of the date's month. */
    public static java.util.Date getFirstDayOfMonth(java.util.Date date) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(java.util.Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }

    /** The last day of the date's month. */
    public static java.util.Date getLastDayOfMonth(java.util.Date date) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(java.util.Calendar.DAY_OF_MONTH, calendar.getActualMaximum(java.util.Calendar.DAY_OF_MONTH));
        return calendar.getTime();
    }

    /** The first day of this month, "yyyy-MM-dd". */
    public static String getStartDayOfMonth() {
        return stringFormat(getFirstDayOfMonth(new java.util.Date()), DEFAULT_YMD);
    }

    /** The last day of this month, "yyyy-MM-dd". */
    public static String getEndDayOfMonth() {
        return stringFormat(getLastDayOfMonth(new java.util.Date()), DEFAULT_YMD);
    }
}
