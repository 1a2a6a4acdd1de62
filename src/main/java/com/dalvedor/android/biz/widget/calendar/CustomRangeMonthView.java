/*
 * Draws month cells for a date-range picker. onPreviewHook sizes the circle radius and switches
 * the scheme paint to outlines. onDrawSelected joins neighbouring selected days into one band by
 * adding half- or full-width rectangles beside a circle. onDrawScheme rings scheme days, and
 * onDrawText picks the day-number paint from selection, today, month, range and intercept state.
 */
package com.dalvedor.android.biz.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.RangeMonthView;
import com.haibin.calendarview.Calendar;

/**
 * 时间区间选择
 */
public class CustomRangeMonthView extends RangeMonthView {

    private int radius;

    public CustomRangeMonthView(Context context) {
        super(context);
    }

    @Override
    protected void onPreviewHook() {
        // Integer division runs first: a 100px cell gives 100/5*2 = 40, and a 103px cell also
        // gives 40.
        radius = Math.min(mItemWidth, mItemHeight) / 5 * 2;

        // Re-applied on every onPreviewHook() call, so mSchemePaint always strokes.
        mSchemePaint.setStyle(Paint.Style.STROKE);

    }



    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelectedPre, boolean isSelectedNext) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // The rectangles are 2·radius tall, the same height as the circle, so the circle and the
        // strips to the neighbouring cells join into one continuous band.
        if (isSelectedPre) {
            if (isSelectedNext) {
                //前后都选中，绘制整个矩形
                canvas.drawRect(x, cy - radius, x + mItemWidth, cy + radius, mSelectedPaint);
            } else {
                //绘制左边矩形
                canvas.drawRect(x, cy - radius, cx, cy + radius, mSelectedPaint);
                //圆形
                canvas.drawCircle(cx, cy, radius, mSelectedPaint);
            }
        } else {
            if (isSelectedNext) {
                //绘制右边矩形
                canvas.drawRect(cx, cy - radius, x + mItemWidth, cy + radius, mSelectedPaint);
            }
            //圆形
            canvas.drawCircle(cx, cy, radius, mSelectedPaint);
        }

        // Returns false to the library's draw loop, unlike CustomMonthView, which returns true.
        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected) {
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, radius, mSchemePaint);

    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // Only one text line is drawn, so the day number sits directly on the library baseline
        // shifted by the row's y.
        float top = mTextBaseLine + y;
        int cx = x + mItemWidth / 2;
        // mSchemeTextPaint or mCurMonthTextPaint is used only when isCurrentMonth(), isInRange(calendar) and !onCalendarIntercept(calendar) all hold. Otherwise mOtherMonthTextPaint is
        // used, and isCurrentDay() takes precedence with mCurDayTextPaint.
        boolean isInRange = isInRange(calendar);
        // A day blocked by onCalendarIntercept counts as disabled and is drawn with the
        // other-month paint.
        boolean isEnable = !onCalendarIntercept(calendar);
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    top,
                    mSelectTextPaint);
        } else if (hasScheme) {

            canvas.drawText(String.valueOf(calendar.getDay()), cx, top,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() && isInRange && isEnable? mSchemeTextPaint : mOtherMonthTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, top,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() && isInRange && isEnable? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }
}
