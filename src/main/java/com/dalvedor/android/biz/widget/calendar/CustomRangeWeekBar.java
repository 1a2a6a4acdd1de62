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
    protected void a() {
        // Integer division happens first. For example, a minimum of 90 gives 18 * 2 = 36.
        radius= Math.min(w, v)/5*2;
        n.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected boolean a(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelectedPre, boolean isSelectedNext) {
        int cx=x +w/2;
        // No y offset here: cells are positioned by x only, so the vertical centre is v / 2.
        int cy=v/2;
        // The band height equals the circle's diameter, so adjacent selected days form one
        // continuous strip. Half bands face the selected neighbour.
        if (isSelectedPre) {
            if (isSelectedNext) {
                //前后都选中，绘制整个矩形
                canvas.drawRect(x, cy - radius, x + w, cy + radius, o);
            } else {
                //绘制左边矩形
                canvas.drawRect(x, cy - radius, cx, cy + radius, o);
                //圆形
                canvas.drawCircle(cx, cy, radius, o);
            }
        } else {
            if (isSelectedNext) {
                //绘制右边矩形
                canvas.drawRect(cx, cy - radius, x + w, cy + radius, o);
            }
            //圆形
            canvas.drawCircle(cx, cy, radius, o);
        }

        return false;
    }

    @Override
    protected void a(Canvas canvas, Calendar calendar, int x, boolean isSelected) {

        canvas.drawCircle(x + w / 2, v / 2, radius, n);

    }

    @Override
    protected void a(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        // Every cell shares the same baseline, this.x.
        float baselineY = this.x;
        int cx = x + w / 2;
        // p or h is used only when d(), d(calendar) and !c(calendar) all hold. Otherwise i is
        // used, and e() wins with r.
        boolean isInRange = d(calendar);
        boolean isEnable = !c(calendar);
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.c()),
                    cx,
                    baselineY,
                    q);
        } else if (hasScheme) {

            canvas.drawText(String.valueOf(calendar.c()), cx, baselineY,
                    calendar.e() ? r :
                            calendar.d() && isInRange && isEnable? p : i);
        } else {
            canvas.drawText(String.valueOf(calendar.c()), cx, baselineY,
                    calendar.e() ? r :
                            calendar.d() && isInRange && isEnable ? h : i);
        }
    }
}
