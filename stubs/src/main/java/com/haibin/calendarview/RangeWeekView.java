// Stand-in for com.haibin.calendarview.RangeWeekView (huanghaibin's CalendarView library, not
// served here): one week of days in range mode, drawn through the hooks below. The stand-in
// CalendarView shows months only, so it never shows a week view.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class RangeWeekView extends BaseView {

    public RangeWeekView(Context context) {
        super(context);
    }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme,
            boolean isSelectedPre, boolean isSelectedNext);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, boolean isSelected);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    @Override
    final void onDrawCell(Canvas canvas, Calendar calendar, int index, int x, int y) {
        boolean hasScheme = calendar.hasScheme();
        boolean isSelected = isSelected(calendar);
        boolean drawScheme = hasScheme && !isSelected;
        if (isSelected) {
            drawScheme = onDrawSelected(canvas, calendar, x, hasScheme, isSelectedAt(index - 1), isSelectedAt(index + 1))
                    && hasScheme;
        }
        if (drawScheme) {
            onDrawScheme(canvas, calendar, x, isSelected);
        }
        onDrawText(canvas, calendar, x, hasScheme, isSelected);
    }
}
