/*
 * Inflates the week-header layout into this bar and manages its day-label children.
 * onWeekStartChange relabels every child from a string array rotated by the week start.
 * onDateSelected moves the selected state from the previously highlighted child to the one for the
 * new date, remembered in selectedIndex, which starts at 0.
 */
package com.dalvedor.android.biz.widget.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dalvedor.android.R;
import com.haibin.calendarview.WeekBar;
import com.haibin.calendarview.Calendar;

public class CustomWeekBar extends WeekBar {

    private int selectedIndex;
    public CustomWeekBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.biz_china_week_bar, this, true);
    }

    @Override
    protected void onDateSelected(Calendar calendar, int index, boolean isSelected) {

        // The old highlight is cleared before the new one is set. If both indices are equal, the
        // child ends up selected.
        getChildAt(selectedIndex).setSelected(false);
        int _index = getViewIndexByCalendar(calendar, index);
        getChildAt(_index).setSelected(true);
        selectedIndex=_index;
    }

    @Override
    protected void onWeekStartChange(int weekStart) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView view = (TextView) getChildAt(i);
            view.setText(getWeekLabel(i,weekStart));
        }
    }

    /**
     * The array is reloaded on each call. weekStart 1 uses it as is, and 2 shifts forward by one,
     * so position 0 reads index 1 and position 6 wraps to 0. Any other value shifts back by one,
     * so position 0 reads index 6.
     */
    private String getWeekLabel(int position, int weekStart) {
        String[] chinsW = getContext().getResources().getStringArray(R.array.biz_chinese_week_string_array);
        if (weekStart == 1) {
            return chinsW[position];
        } else if (weekStart == 2) {
            return chinsW[position == 6 ? 0 : position + 1];
        } else {
            return chinsW[position == 0 ? 6 : position - 1];
        }
    }
}
