package com.dalvedor.android.biz.common.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the app stores and shows them: "yyyy-MM-dd HH:mm:ss" unless a pattern is given.
 */
public final class DateUtils {
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_PATTERN = DATE_FORMAT;
    public static final String FORMAT_YEAR_MONTH = "yyyy-MM";
    public static final String DATE_TIME_FORMAT = DEFAULT_FORMAT;
    /** A time of today: hours and minutes; of another day: with its date. */
    public static final String SHORT_PATTERN = "HH:mm";
    public static final String LONG_PATTERN = "yyyy-MM-dd HH:mm";
    public static final String LIST_TIME_FORMAT = "MM-dd HH:mm";
    public static final String FORMAT_YMD_HM = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_MD_HM = "MM-dd HH:mm";
    public static final String REMIND_TIME_FORMAT = "yyyy-MM-dd HH:mm";
    public static final String PATTERN_TIME = "HH:mm";
    /** Times as lists show them: the date with hours and minutes. */
    public static final String DISPLAY_PATTERN = "yyyy-MM-dd HH:mm";
    public static final String DISPLAY_FORMAT = DISPLAY_PATTERN;
    public static final String DATE_TIME_PATTERN = DEFAULT_FORMAT;
    public static final String FORMAT_PATTERN = DEFAULT_FORMAT;
    public static final String FORMAT_DATE_TIME = LONG_PATTERN;
    /** A time of day: hours and minutes. */
    public static final String TIME_PATTERN = "HH:mm";
    /** A visit plan's planned time and a visit's arrival time, as the map's customer sheet shows them. */
    public static final String PLAN_TIME_PATTERN = "MM-dd HH:mm";
    public static final String VISIT_TIME_PATTERN = "MM-dd HH:mm";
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
    public static String formatTime(long millis, SimpleDateFormat format) {
        return format(millis, format);
    }

    /** Milliseconds since the epoch in the pattern. */
    public static String formatTime(long millis, String pattern) {
        return format(new Date(millis), pattern);
    }

    /** The date as the app stores times ("yyyy-MM-dd HH:mm:ss"). */
    public static String formatDate(Date date) {
        return format(date, DEFAULT_FORMAT);
    }

    /**
     * The stored time re-written in the pattern; "" when it is empty or can't be read.
     */
    public static String formatDate(String time, String pattern) {
        Date date = parse(time);
        return date == null ? "" : format(date, pattern);
    }

    /** Yesterday's date in the pattern. */
    public static String formatYesterday(String pattern) {
        return format(new Date(System.currentTimeMillis() - 24L * 60 * 60 * 1000), pattern);
    }

    /** Today's date as DATE_FORMAT. */
    public static String getToday() {
        return getCurrentTime(DATE_FORMAT);
    }

    /** The stored time shown as DISPLAY_PATTERN; "" when it is empty or can't be read. */
    public static String formatDate(String time) {
        return formatDate(time, DISPLAY_PATTERN);
    }

    /** A duration in seconds as "N小时N分N秒", leaving out leading zero parts. */
    public static String formatDuration(Long seconds) {
        long s = seconds == null ? 0 : seconds;
        return (s >= 3600 ? s / 3600 + "小时" : "") + (s >= 60 ? s % 3600 / 60 + "分" : "") + s % 60 + "秒";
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

    /** The number of days of the month (1 to 12) in the year. */
    public static int getDaysOfMonth(int year, int month) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    public static String getCurTimeString() {
        return getCurrentDateTime();
    }

    /** Whether the stored time is empty or can't be read. */
    public static boolean isEmpty(String time) {
        return parse(time) == null;
    }

    /** The time in millis with the given format. */
    public static String format(long millis, java.text.SimpleDateFormat format) {
        return format.format(new java.util.Date(millis));
    }

    public static String format(long millis, String pattern) {
        return format(new Date(millis), pattern);
    }

    public static String format(String time, String pattern) {
        return formatDate(time, pattern);
    }

    public static String formatTime(String time, String pattern) {
        return formatDate(time, pattern);
    }

    public static String formatDateTime(long millis) {
        return formatMillis(millis);
    }

    public static String millis2String(long millis, String pattern) {
        return format(new Date(millis), pattern);
    }

    public static String date2String(Date date) {
        return format(date, DEFAULT_FORMAT);
    }

    public static String date2String(Date date, String pattern) {
        return format(date, pattern);
    }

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

    public static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** -1 when a falls on an earlier day than b, 1 on a later day, 0 on the same day. */
    public static int compareDate(Calendar a, Calendar b) {
        return isSameDay(a, b) ? 0 : a.before(b) ? -1 : 1;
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

    /** The stored time read with the first pattern that fits; null when it is empty or can't be read. */
    public static Date parse(String time) {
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

    /**
     * The stored time as a date; null when it is empty or can't be read.
     */
    public static Date parseDate(String time) {
        return parse(time);
    }

    /** Whether the stored time is empty or can't be read. */
    public static boolean isEmpty(CharSequence time) {
        return time == null || parse(time.toString()) == null;
    }

    /** Today's first and last moment, in DEFAULT_FORMAT. */
    public static String getDayStart() {
        return boundary(Calendar.DAY_OF_MONTH, false);
    }

    public static String getDayEnd() {
        return boundary(Calendar.DAY_OF_MONTH, true);
    }

    /** The first and last moment of this week (Monday to Sunday). */
    public static String getStartDayOfWeek() {
        return boundary(Calendar.DAY_OF_WEEK, false);
    }

    public static String getEndDayOfWeek() {
        return boundary(Calendar.DAY_OF_WEEK, true);
    }

    public static String getStartDayOfMonth() {
        return boundary(Calendar.MONTH, false);
    }

    public static String getEndDayOfMonth() {
        return boundary(Calendar.MONTH, true);
    }

    public static String getStartDayOfYear() {
        return boundary(Calendar.YEAR, false);
    }

    public static String getEndDayOfYear() {
        return boundary(Calendar.YEAR, true);
    }

    /** The first and last moment of this quarter (January to March, April to June ...). */
    public static String getStartDayOfQuarter() {
        Calendar c = Calendar.getInstance(Locale.CHINA);
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH) / 3 * 3, 1, 0, 0, 0);
        return format(c.getTime(), DEFAULT_FORMAT);
    }

    public static String getEndDayOfQuarter() {
        Calendar c = Calendar.getInstance(Locale.CHINA);
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH) / 3 * 3 + 2, 1, 23, 59, 59);
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return format(c.getTime(), DEFAULT_FORMAT);
    }

    /** The start or end of the current day, week, month or year (by the Calendar field). */
    private static String boundary(int field, boolean end) {
        Calendar c = Calendar.getInstance(Locale.CHINA);
        c.setFirstDayOfWeek(Calendar.MONDAY);
        if (field == Calendar.DAY_OF_WEEK) {
            c.set(Calendar.DAY_OF_WEEK, end ? Calendar.SUNDAY : Calendar.MONDAY);
        } else if (field == Calendar.MONTH) {
            c.set(Calendar.DAY_OF_MONTH, end ? c.getActualMaximum(Calendar.DAY_OF_MONTH) : 1);
        } else if (field == Calendar.YEAR) {
            c.set(Calendar.DAY_OF_YEAR, end ? c.getActualMaximum(Calendar.DAY_OF_YEAR) : 1);
        }
        c.set(Calendar.HOUR_OF_DAY, end ? 23 : 0);
        c.set(Calendar.MINUTE, end ? 59 : 0);
        c.set(Calendar.SECOND, end ? 59 : 0);
        return format(c.getTime(), DEFAULT_FORMAT);
    }

    /** The stored time written with the format; "" when it is empty or can't be read. */
    public static String stringFormat(String time, SimpleDateFormat format) {
        return formatDate(time, format);
    }

    /** A file's id: the current time to the millisecond, yyyyMMddHHmmssSSS. */
    public static String getFileId() {
        return getCurrentTime("yyyyMMddHHmmssSSS");
    }
}
