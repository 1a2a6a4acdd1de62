// Stand-in for com.haibin.calendarview.WeekBar (huanghaibin's CalendarView library, not served
// here): the row of weekday labels above the days. A subclass fills it with its own views.
package com.haibin.calendarview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WeekBar extends LinearLayout {

    public WeekBar(Context context) {
        super(context);
    }

    /** The plain labels CalendarView shows when it is given no WeekBar of the app's. */
    void addDefaultLabels() {
        for (char label : "日一二三四五六".toCharArray()) {
            TextView textView = new TextView(getContext());
            textView.setText(String.valueOf(label));
            textView.setGravity(Gravity.CENTER);
            addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** A day was selected; weekStart is 1 when weeks start on Sunday, 2 on Monday, 7 on Saturday. */
    protected void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
    }

    protected void onWeekStartChange(int weekStart) {
    }

    /** The column of the calendar's weekday in a week starting on weekStart. */
    protected int getViewIndexByCalendar(Calendar calendar, int weekStart) {
        int week = calendar.getWeek();
        if (weekStart == 1) {
            return week;
        }
        if (weekStart == 2) {
            return week == 0 ? 6 : week - 1;
        }
        return week == 6 ? 0 : week + 1;
    }
}
