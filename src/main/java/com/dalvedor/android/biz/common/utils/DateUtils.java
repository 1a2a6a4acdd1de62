package com.dalvedor.android.biz.common.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the app stores and shows them: "yyyy-MM-dd HH:mm:ss" unless a pattern is given.
 */
public final class DateUtils {
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String PATTERN_TIME = "HH:mm";
    /** Times as lists show them: the date with hours and minutes. */
    public static final String DISPLAY_PATTERN = "yyyy-MM-dd HH:mm";
    /**
     * Patterns a stored time is read with, tried in this order.
     */
    private static final String[] PARSE_PATTERNS = {DEFAULT_FORMAT, "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm", DATE_FORMAT};

    private DateUtils() {
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static String getCurrentTime(String pattern) {
        return format(new Date(), pattern);
    }

    public static String getCurrentDateTime() {
        return format(new Date(), DEFAULT_FORMAT);
    }

    public static String formatMillis(long millis) {
        return format(new Date(millis), DEFAULT_FORMAT);
    }

    /**
     * A position or duration in milliseconds in the given format (its time zone decides whether
     * hours count from 0).
     */
    public static String formatTime(int millis, SimpleDateFormat format) {
        return format.format(new Date(millis));
    }

    /**
     * The stored time re-written in the pattern; "" when it is empty or can't be read.
     */
    public static String formatDate(String time, String pattern) {
        Date date = parse(time);
        return date == null ? "" : format(date, pattern);
    }

    /**
     * Milliseconds of the stored time; 0 when it is empty or can't be read.
     */
    public static long parseTime(String time) {
        Date date = parse(time);
        return date == null ? 0L : date.getTime();
    }

    /**
     * The length of time between the two stored times, in whole units.
     */
    public static long getTimeSpan(String time1, String time2, ChronoUtils.DateUnit unit) {
        return Math.abs(parseTime(time1) - parseTime(time2)) / unit.getMillis();
    }

    /**
     * The length of time from the stored time to now, in whole units.
     */
    public static long getTimeSpanByNow(String time, ChronoUtils.DateUnit unit) {
        return getTimeSpan(time, getCurrentDateTime(), unit);
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * Whether the two calendars fall on the same day.
     */
    public static boolean isSameDay(java.util.Calendar a, java.util.Calendar b) {
        return a.get(java.util.Calendar.YEAR) == b.get(java.util.Calendar.YEAR) && a.get(java.util.Calendar.DAY_OF_YEAR) == b.get(java.util.Calendar.DAY_OF_YEAR);
    }

    /**
     * The weekday of the time read with the pattern, 1 (Monday) to 7 (Sunday); 0 when it can't be read.
     */
    public static int getDayOfWeek(String time, String pattern) {
        try {
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(time));
            return (calendar.get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    private static Date parse(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }
        for (String pattern : PARSE_PATTERNS) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
