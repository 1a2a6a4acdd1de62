/*
 * Draws each day cell of a month calendar grid. It paints a grey circle behind today, a filled
 * circle for the selected day, a small coloured dot near the bottom, and a short scheme label in
 * the top-right corner. It also draws the day number, or 今 for today, above the lunar text.
 * onPreviewHook sizes the circle and the lunar text before cells are drawn. Each cell reads two
 * scheme types: 17 sets the dot colour and 18 overrides the current-month text colour. The
 * base-class text paints are shared across cells, so onDrawText recolours them on every call.
 */
package com.dalvedor.android.biz.today.attendance.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.utils.DensityUtils;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

public class CustomAttendanceMonthView extends MonthView {

    /**
     * Draws the scheme label with the default left alignment, so its x position marks where the
     * text starts.
     */
    private Paint labelPaint = new Paint();
    private Paint schemeTextPaint = new Paint();
    /**
     * Recoloured on every onDrawScheme call; it is set fully transparent when a cell has no
     * type-17 scheme.
     */
    private Paint dotPaint = new Paint();
    private Paint circlePaint = new Paint();
    /**
     * Set up in the constructor but never used in the drawing methods.
     */
    private Paint emphasisPaint = new Paint();
    //半径
    private int radius;
    //文本距离边缘的距离
    private float labelMargin;
    //间距（标签偏移、dot 到底部的距离）
    private int dotSpacing;
    //dot 的半径
    private float dotRadius;
    //标签文本基准线
    private float labelBaseline;
    //普通文本颜色
    private int normalTextColor = ContextCompat.getColor(getContext(), R.color.color_base_text1);
    /**
     * Used for weekend days of the current month and as the base colour of schemeTextPaint.
     */
    private int secondaryTextColor = ContextCompat.getColor(getContext(), R.color.color_base_text3);

    public CustomAttendanceMonthView(Context context) {
        super(context);

        labelPaint.setTextSize(DensityUtils.spToPx(context, 10.0F));
        labelPaint.setColor(0xffffffff);
        labelPaint.setAntiAlias(true);
        labelPaint.setFakeBoldText(true);

        schemeTextPaint.setColor(secondaryTextColor);
        schemeTextPaint.setAntiAlias(true);
        schemeTextPaint.setTextAlign(Paint.Align.CENTER);

        emphasisPaint.setAntiAlias(true);
        emphasisPaint.setStyle(Paint.Style.FILL);
        emphasisPaint.setTextAlign(Paint.Align.CENTER);
        emphasisPaint.setFakeBoldText(true);
        emphasisPaint.setColor(Color.RED);

        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(0xffEAEAEA);

        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setTextAlign(Paint.Align.CENTER);
        dotPaint.setColor(Color.RED);
        labelMargin = DensityUtils.dpToPx(getContext(), 10.0F);
        dotSpacing = DensityUtils.dpToPx(getContext(), 3.0F);
        dotRadius = DensityUtils.dpToPx(context, 2.0F);
        // Puts the label's baseline a little over labelMargin below the cell top: the margin,
        // minus the descent, plus half the full font height, plus 1 dp of padding.
        labelBaseline = labelMargin - labelPaint.getFontMetrics().descent
                + ((labelPaint.getFontMetrics().bottom - labelPaint.getFontMetrics().top) / 2)
                + DensityUtils.dpToPx(getContext(), 1.0F);
        // Forces a software layer for this view.
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);
        setLayerType(View.LAYER_TYPE_SOFTWARE, emphasisPaint);
    }

    @Override
    protected void onPreviewHook() {
        // Keeps solar-term lunar text, drawn with schemeTextPaint, the same size as the ordinary
        // lunar text.
        schemeTextPaint.setTextSize(mCurMonthLunarTextPaint.getTextSize());
        // Integer division runs before the multiply. For a 100 px cell, 100 / 11 = 9, times 5
        // gives 45, so the circle stays just inside half the cell.
        radius = Math.min(mItemWidth, mItemHeight) / 11 * 5;
    }


    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // Shares radius with the grey circle that onDrawText draws for today, so both circles are
        // the same size.
        canvas.drawCircle(cx, cy, radius, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // 类型为 17 的标记决定 dot 的颜色
        int dotColor = 0;
        // Only the first type-17 scheme counts. A scheme colour of 0 is treated the same as having
        // no such scheme.
        if (calendar.getSchemes() != null) {
            for (Calendar.Scheme scheme : calendar.getSchemes()) {
                if (scheme.getType() == 17) {
                    dotColor = scheme.getShcemeColor();
                    break;
                }
            }
        }

        if (dotColor != 0) {
            dotPaint.setColor(dotColor);
        } else {
            dotPaint.setColor(0x00000000);
        }
        // Always draws the dot, transparent or not, at 3 × dotSpacing (9 dp) above the cell bottom
        // and centred across the cell.
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - dotSpacing * 3, dotRadius, dotPaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // Starts a sixth of the cell height above the cell top. The day number is drawn at
        // mTextBaseLine + top, and the lunar line lower down at mTextBaseLine + y + mItemHeight /
        // 10.
        int top = y - mItemHeight / 6;



        // The selected day already gets its circle from onDrawSelected, so today's grey circle is
        // skipped when today is selected.
        if (calendar.isCurrentDay() && !isSelected) {
            canvas.drawCircle(cx, cy, radius, circlePaint);
        }
        if (hasScheme) {
            labelPaint.setColor(calendar.getSchemeColor());

            // Puts the label labelMargin + dotSpacing (13 dp) in from the right edge and uses
            // labelBaseline to place it vertically, below the top.
            canvas.drawText(calendar.getScheme(),
                    x + mItemWidth - dotSpacing - labelMargin,
                    y + dotSpacing + labelBaseline, labelPaint);
        }



        ///设置当月 文字颜色
        if (calendar.isWeekend() && calendar.isCurrentMonth()) {
            // Every shared paint is reset here, whatever branch runs, because the base-class
            // paints are reused for the next cell; otherwise a weekend colour would carry over to
            // weekdays.
            mCurMonthTextPaint.setColor(secondaryTextColor);

            mCurMonthLunarTextPaint.setColor(secondaryTextColor);
            mSchemeTextPaint.setColor(secondaryTextColor);
            mSchemeLunarTextPaint.setColor(secondaryTextColor);
            mOtherMonthTextPaint.setColor(secondaryTextColor);
            mOtherMonthLunarTextPaint.setColor(secondaryTextColor);

        } else {
            mCurMonthTextPaint.setColor(normalTextColor);
            mCurMonthLunarTextPaint.setColor(normalTextColor);
            mSchemeTextPaint.setColor(normalTextColor);
            mSchemeLunarTextPaint.setColor(0xffcfcfcf);
            mOtherMonthTextPaint.setColor(0xffE1E1E1);
            mOtherMonthLunarTextPaint.setColor(0xffE1E1E1);

        }

        // Runs after the weekend and weekday colours are set, so a type-18 colour overrides both
        // for current-month text.
        setMonthTextPaintColor(calendar);

        if (isSelected) {
            // The selected cell uses the selection paints no matter whether it is today, in the
            // current month, or has a scheme.
            canvas.drawText(calendar.isCurrentDay() ? "今" : String.valueOf(calendar.getDay()),
                    cx,
                    mTextBaseLine + top, mSelectTextPaint);
            canvas.drawText(calendar.getLunar(),
                    cx,
                    mTextBaseLine + y + mItemHeight / 10, mSelectedLunarTextPaint);
        } else if (hasScheme) {
            canvas.drawText(calendar.isCurrentDay() ? "今" : String.valueOf(calendar.getDay()), cx,
                    mTextBaseLine + top,
                    calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
            canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + y + mItemHeight / 10,
                    TextUtils.isEmpty(calendar.getSolarTerm()) ? mSchemeLunarTextPaint : schemeTextPaint);
        } else {
            canvas.drawText(calendar.isCurrentDay() ? "今" : String.valueOf(calendar.getDay()),
                    cx,
                    mTextBaseLine + top,
                    calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
            canvas.drawText(calendar.getLunar(),
                    cx,
                    mTextBaseLine + y + mItemHeight / 10,
                    calendar.isCurrentDay() ? mCurDayLunarTextPaint : calendar.isCurrentMonth() ? !TextUtils.isEmpty(calendar.getSolarTerm()) ? schemeTextPaint : mCurMonthLunarTextPaint : mOtherMonthLunarTextPaint);
        }
    }

    private void setMonthTextPaintColor(Calendar calendar) {
        // 类型为 18 的标记决定当月日期文字的颜色
        int monthColor = 0;
        if (calendar.getSchemes() != null) {
            for (Calendar.Scheme scheme : calendar.getSchemes()) {
                if (scheme.getType() == 18) {
                    monthColor = scheme.getShcemeColor();
                    break;
                }
            }
        }

        // With no type-18 colour, mCurMonthTextPaint keeps the weekend or weekday colour set in
        // onDrawText.
        if (monthColor != 0) {
            mCurMonthTextPaint.setColor(monthColor);
        }
    }
}
