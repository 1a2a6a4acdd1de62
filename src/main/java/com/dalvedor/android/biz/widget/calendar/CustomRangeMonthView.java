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
    protected void a() {
        // Integer division happens first. A minimum of 100 gives 20 * 2 = 40, and 104 also gives
        // 40.
        radius = Math.min(w, v) / 5 * 2;

        // Re-applied on every a() call, so n always strokes.
        n.setStyle(Paint.Style.STROKE);

    }



    @Override
    protected boolean a(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelectedPre, boolean isSelectedNext) {
        int cx = x + w / 2;
        int cy = y + v / 2;
        // The band is 2 * radius tall, matching the circle's diameter, so neighbouring cells join
        // without steps. With both neighbours selected, the band spans the full width. With only
        // one selected, a half band reaches toward that side and a circle rounds the open end.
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
    protected void a(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected) {
        canvas.drawCircle(x + w / 2, y + v / 2, radius, n);

    }

    @Override
    protected void a(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        float top = this.x + y;
        int cx = x + w / 2;
        // p or h is used only when d(), d(calendar) and !c(calendar) all hold. Otherwise i is
        // used, and e() takes precedence with r.
        boolean isInRange = d(calendar);
        boolean isEnable = !c(calendar);
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.c()),
                    cx,
                    top,
                    q);
        } else if (hasScheme) {

            canvas.drawText(String.valueOf(calendar.c()), cx, top,
                    calendar.e() ? r :
                            calendar.d() && isInRange && isEnable? p : i);
        } else {
            canvas.drawText(String.valueOf(calendar.c()), cx, top,
                    calendar.e() ? r :
                            calendar.d() && isInRange && isEnable? h : i);
        }
    }
}
