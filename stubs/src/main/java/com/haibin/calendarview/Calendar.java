// Stand-in for com.haibin.calendarview.Calendar (huanghaibin's CalendarView library, not served
// here): one day of the calendar grid with its lunar date and the marks (schemes) put on it.
package com.haibin.calendarview;

import android.icu.util.ChineseCalendar;

import java.io.Serializable;
import java.util.List;

public final class Calendar implements Serializable {
    private static final String[] LUNAR_MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};
    private static final String[] LUNAR_DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] LUNAR_DAY_UNITS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    private int year;
    private int month;
    private int day;
    private boolean currentMonth;
    private boolean currentDay;
    private String scheme;
    private int schemeColor;
    private List<Scheme> schemes;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    /** 1 to 12. */
    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /** The day belongs to the month the calendar shows. */
    public boolean isCurrentMonth() {
        return currentMonth;
    }

    void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    void setCurrentDay(boolean currentDay) {
        this.currentDay = currentDay;
    }

    /** The lunar date: the month's name on its first day ("正月"), else the day ("初五", "廿三"). */
    public String getLunar() {
        ChineseCalendar lunar = new ChineseCalendar(new java.util.Date(getTimeInMillis()));
        int lunarDay = lunar.get(ChineseCalendar.DAY_OF_MONTH);
        if (lunarDay == 1) {
            return LUNAR_MONTHS[lunar.get(ChineseCalendar.MONTH)];
        }
        return (lunarDay == 10 ? "初" : lunarDay == 20 ? "二" : LUNAR_DAY_TENS[lunarDay / 10]) + LUNAR_DAY_UNITS[lunarDay % 10];
    }

    /** Solar terms are not worked out here: always empty. */
    public String getSolarTerm() {
        return "";
    }

    public boolean isWeekend() {
        int week = getWeek();
        return week == 0 || week == 6;
    }

    /** 0 for Sunday to 6 for Saturday. */
    int getWeek() {
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.setTimeInMillis(getTimeInMillis());
        return date.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public List<Scheme> getSchemes() {
        return schemes;
    }

    public void setSchemes(List<Scheme> schemes) {
        this.schemes = schemes;
    }

    boolean hasScheme() {
        return (scheme != null && !scheme.isEmpty()) || (schemes != null && !schemes.isEmpty());
    }

    /** Midnight (local time) at the start of the day. */
    public long getTimeInMillis() {
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.clear();
        date.set(year, month - 1, day);
        return date.getTimeInMillis();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Calendar && ((Calendar) o).year == year && ((Calendar) o).month == month
                && ((Calendar) o).day == day;
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }

    /** yyyyMMdd, the key of CalendarView.setSchemeDate's map. */
    @Override
    public String toString() {
        return String.valueOf(hashCode());
    }

    /** One mark of a day: its type and colour. */
    public static final class Scheme implements Serializable {
        private final int type;
        private final int shcemeColor;

        /** The text and the extra of a mark are not drawn here, so they are not kept. */
        public Scheme(int type, int shcemeColor, String scheme, String other) {
            this.type = type;
            this.shcemeColor = shcemeColor;
        }

        public int getType() {
            return type;
        }

        public int getShcemeColor() {
            return shcemeColor;
        }
    }
}
