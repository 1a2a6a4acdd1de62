/*
 * Draws the cells of a single-row week calendar for range selection, mirroring
 * CustomRangeMonthView without a row offset. The library passes only x, so every circle, band and
 * text line is placed against the view's own height. onPreviewHook sets the radius used by both
 * onDrawSelected and onDrawScheme, and onDrawText picks the paint from selection, today, month,
 * range and intercept state.
 */
package com.dalvedor.android.biz.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.RangeWeekView;
import com.haibin.calendarview.Calendar;

/**
 * 周日历区间范围控件
 */
public class CustomRangeWeekBar extends RangeWeekView {

    private int radius;
    public CustomRangeWeekBar(Context context) {
        super(context);

    }

    @Override
    protected void onPreviewHook() {
        // For example, a 90px cell gives 90/5*2 = 36. The scheme paint is switched to an outline
        // on each preview call.
        radius= Math.min(mItemWidth, mItemHeight)/5*2;
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelectedPre, boolean isSelectedNext) {
        int cx=x +mItemWidth/2;
        // No y offset here: cells are positioned by x only, so the vertical centre is mItemHeight / 2.
        int cy=mItemHeight/2;
        // isSelectedPre and isSelectedNext say whether the neighbouring days are also in the
        // selection. A rectangle reaches toward each selected neighbour so adjacent cells form one
        // unbroken strip.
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

        // Returns false to the library's draw loop, as the month-range view does.
        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, boolean isSelected) {

        // The ring uses the same centre and radius as the selection circle, so on a selected day
        // it outlines that circle.
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight / 2, radius, mSchemePaint);

    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        // Every cell shares the same baseline, mTextBaseLine.
        float baselineY = mTextBaseLine;
        int cx = x + mItemWidth / 2;
        // mSchemeTextPaint or mCurMonthTextPaint is used only when isCurrentMonth(), isInRange(calendar) and !onCalendarIntercept(calendar) all hold. Otherwise mOtherMonthTextPaint is
        // used, and isCurrentDay() wins with mCurDayTextPaint.
        boolean isInRange = isInRange(calendar);
        // Disabled days fall back to the other-month paint even inside the current month.
        boolean isEnable = !onCalendarIntercept(calendar);
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    baselineY,
                    mSelectTextPaint);
        } else if (hasScheme) {

            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() && isInRange && isEnable? mSchemeTextPaint : mOtherMonthTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() && isInRange && isEnable ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }
}
