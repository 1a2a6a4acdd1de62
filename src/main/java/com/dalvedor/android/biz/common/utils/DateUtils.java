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

    public static final SimpleDateFormat DEFAULT_YMD = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);
    public static final SimpleDateFormat DEFAULT_YMD_HMS_ISO = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.CHINA);

    /** The stored time re-written in the format; "" when it is empty or can't be read. */
    public static String formatDate(String time, SimpleDateFormat format) {
        Date date = parse(time);
        return date == null ? "" : format.format(date);
    }

    /** Whole units from now to the stored time (negative when it has passed). */
    public static long getDiffByUnit(String time, ChronoUtils.DateUnit unit) {
        return (parseTime(time) - System.currentTimeMillis()) / unit.getMillis();
    }

    public static boolean isEmpty(CharSequence time) {
        return TextUtils.isEmpty(time);
    }

    /** Milliseconds of the stored time; 0 when it is empty or can't be read. */
    public static long toMillis(String time) {
        return parseTime(time);
    }

    public static long currentMillis() {
        return System.currentTimeMillis();
    }

    /** Milliseconds of the time read in the format; 0 when it can't be read. */
    public static long toMillis(String time, SimpleDateFormat format) {
        try {
            return format.parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0L;
        }
    }

    public static String formatNow(SimpleDateFormat format) {
        return format.format(new Date());
    }

    /** Whole units from the first time to the second, both read in the format (negative when the second is earlier). */
    public static long diffInUnits(String from, String to, ChronoUtils.DateUnit unit, SimpleDateFormat format) {
        return (toMillis(to, format) - toMillis(from, format)) / unit.getMillis();
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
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
