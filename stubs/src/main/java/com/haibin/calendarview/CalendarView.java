// Stand-in for com.haibin.calendarview.CalendarView (huanghaibin's CalendarView library, not
// served here): a week bar above one month of days (six weeks, weeks starting on Sunday). A tap
// selects a day, or in range mode the start and then the end of a range; a sideways swipe shows
// the next or previous month. The listeners hear of each change.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Unlike the library, which pages month views in a ViewPager and can start weeks on Monday or
 * Saturday, this refills a single BaseView with 42 days from the Sunday on or before the 1st. For
 * March 2024 the 1st is a Friday (DAY_OF_WEEK 6), so the grid steps back 1 - 6 = -5 days and opens
 * on 25 February.
 */
public class CalendarView extends LinearLayout {
    private static final int WEEK_START = 1;

    private WeekBar weekBar;
    private BaseView monthView;
    private Map<String, Calendar> schemeDates = Collections.emptyMap();
    private boolean rangeMode;
    private Calendar selected;
    private Calendar rangeStart;
    private Calendar rangeEnd;
    private int year;
    private int month;
    private OnCalendarSelectListener selectListener;
    private OnCalendarRangeSelectListener rangeSelectListener;
    private OnMonthChangeListener monthChangeListener;

    /**
     * XML attributes such as the month view class are ignored here, where the library builds its
     * views from them. No days are shown until setMonthView is called.
     */
    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar now = java.util.Calendar.getInstance();
        selected = day(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
        year = selected.getYear();
        month = selected.getMonth();
        WeekBar bar = new WeekBar(context);
        bar.addDefaultLabels();
        setWeekBar(bar);
    }

    public void setMonthView(Class<?> cls) {
        if (monthView != null) {
            removeView(monthView);
        }
        monthView = (BaseView) newView(cls);
        monthView.mCalendarView = this;
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        showMonth(year, month);
    }

    /** A WeekBar class becomes the bar above the days; the stand-in shows no week view. */
    public void setWeekView(Class<?> cls) {
        if (WeekBar.class.isAssignableFrom(cls)) {
            setWeekBar((WeekBar) newView(cls));
        }
    }

    private void setWeekBar(WeekBar bar) {
        if (weekBar != null) {
            removeView(weekBar);
        }
        weekBar = bar;
        addView(bar, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bar.onWeekStartChange(WEEK_START);
        bar.onDateSelected(selected, WEEK_START, false);
    }

    private View newView(Class<?> cls) {
        try {
            return (View) cls.getConstructor(Context.class).newInstance(getContext());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setSelectRangeMode() {
        rangeMode = true;
        rangeStart = null;
        rangeEnd = null;
        showMonth(year, month);
    }

    public void setSelectCalendarRange(Calendar start, Calendar end) {
        rangeStart = start;
        rangeEnd = end;
        showMonth(start.getYear(), start.getMonth());
        if (rangeSelectListener != null) {
            rangeSelectListener.onCalendarRangeSelect(start, false);
            rangeSelectListener.onCalendarRangeSelect(end, true);
        }
    }

    /** Shows the month of the day; outside range mode the day is also selected. */
    public void scrollToCalendar(int year, int month, int day) {
        if (rangeMode) {
            showMonth(year, month);
            return;
        }
        selected = day(year, month, day);
        showMonth(year, month);
        notifySelected(false);
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    /** The marks of days, keyed by Calendar.toString(). */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        this.schemeDates = schemeDates;
        showMonth(year, month);
    }

    public List<Calendar> getCurrentMonthCalendars() {
        List<Calendar> days = new ArrayList<>();
        if (monthView != null) {
            for (Calendar calendar : monthView.mItems) {
                if (calendar.isCurrentMonth()) {
                    days.add(calendar);
                }
            }
        }
        return days;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnCalendarRangeSelectListener(OnCalendarRangeSelectListener listener) {
        rangeSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    boolean isCalendarSelected(Calendar calendar) {
        if (!rangeMode) {
            return calendar.equals(selected);
        }
        if (rangeStart == null) {
            return false;
        }
        if (rangeEnd == null) {
            return calendar.equals(rangeStart);
        }
        long time = calendar.getTimeInMillis();
        return time >= rangeStart.getTimeInMillis() && time <= rangeEnd.getTimeInMillis();
    }

    void onCellClick(Calendar calendar) {
        if (rangeMode) {
            boolean isEnd = rangeStart != null && rangeEnd == null
                    && calendar.getTimeInMillis() >= rangeStart.getTimeInMillis();
            if (isEnd) {
                rangeEnd = calendar;
            } else {
                rangeStart = calendar;
                rangeEnd = null;
            }
            monthView.invalidate();
            if (rangeSelectListener != null) {
                rangeSelectListener.onCalendarRangeSelect(calendar, isEnd);
            }
            return;
        }
        selected = day(calendar.getYear(), calendar.getMonth(), calendar.getDay());
        showMonth(selected.getYear(), selected.getMonth());
        notifySelected(true);
    }

    /** Shows the month offset months away; outside range mode its first day (or today) is selected. */
    void showMonthOffset(int offset) {
        java.util.Calendar date = java.util.Calendar.getInstance();
        boolean thisMonth = date.get(java.util.Calendar.YEAR) * 12 + date.get(java.util.Calendar.MONTH)
                == year * 12 + month - 1 + offset;
        if (!thisMonth) {
            date.clear();
            date.set(year, month - 1 + offset, 1);
        }
        if (rangeMode) {
            showMonth(date.get(java.util.Calendar.YEAR), date.get(java.util.Calendar.MONTH) + 1);
            return;
        }
        scrollToCalendar(date.get(java.util.Calendar.YEAR), date.get(java.util.Calendar.MONTH) + 1,
                date.get(java.util.Calendar.DAY_OF_MONTH));
    }

    private void notifySelected(boolean isClick) {
        weekBar.onDateSelected(selected, WEEK_START, isClick);
        if (selectListener != null) {
            selectListener.onCalendarSelect(selected, isClick);
        }
    }

    /** Fills the month view with the six weeks around the month, marks included. */
    private void showMonth(int year, int month) {
        boolean changed = year != this.year || month != this.month;
        this.year = year;
        this.month = month;
        if (monthView != null) {
            monthView.mItems.clear();
            java.util.Calendar date = java.util.Calendar.getInstance();
            date.clear();
            date.set(year, month - 1, 1);
            date.add(java.util.Calendar.DAY_OF_MONTH, WEEK_START - date.get(java.util.Calendar.DAY_OF_WEEK));
            for (int i = 0; i < 42; i++) {
                Calendar calendar = day(date.get(java.util.Calendar.YEAR), date.get(java.util.Calendar.MONTH) + 1,
                        date.get(java.util.Calendar.DAY_OF_MONTH));
                calendar.setCurrentMonth(calendar.getMonth() == month);
                Calendar marked = schemeDates.get(calendar.toString());
                if (marked != null) {
                    calendar.setScheme(marked.getScheme());
                    calendar.setSchemeColor(marked.getSchemeColor());
                    calendar.setSchemes(marked.getSchemes());
                }
                monthView.mItems.add(calendar);
                date.add(java.util.Calendar.DAY_OF_MONTH, 1);
            }
            monthView.requestLayout();
            monthView.invalidate();
        }
        if (changed && monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
    }

    private static Calendar day(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setCurrentMonth(true);
        java.util.Calendar now = java.util.Calendar.getInstance();
        calendar.setCurrentDay(year == now.get(java.util.Calendar.YEAR)
                && month == now.get(java.util.Calendar.MONTH) + 1 && day == now.get(java.util.Calendar.DAY_OF_MONTH));
        return calendar;
    }

    public interface OnCalendarSelectListener {
        /**
         * Never called here, as no date limits exist. The library calls it when a tapped day lies
         * outside its minimum and maximum dates.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    /** The out-of-range callbacks never come: the stand-in sets no date limits. */
    public interface OnCalendarRangeSelectListener {
        void onCalendarSelectOutOfRange(Calendar calendar);

        void onSelectOutOfRange(Calendar calendar, boolean isOutOfMinRange);

        void onCalendarRangeSelect(Calendar calendar, boolean isEnd);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }
}
