/*
 * Draws each day cell of a month grid for the haibin calendar view: a filled circle behind the
 * selected day, and behind today when it is not selected, a small dot for days with a scheme,
 * scheme text near the right edge, then the day number and a lunar line below it. The constructor
 * sets up the private paints, paddings and a scheme-text baseline offset. onPreviewHook copies the
 * lunar text size from the library's paint and derives the circle radius from the cell size, and
 * the draw hooks read both. onDrawText also recolours the library's shared text paints before
 * drawing each cell, so a cell's colours never depend on the cell drawn before it.
 */
package com.dalvedor.android.biz.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dalvedor.android.R;
import com.dalvedor.android.biz.common.utils.DensityUtils;
import com.haibin.calendarview.MonthView;
import com.haibin.calendarview.Calendar;

public class CustomMonthView extends MonthView {

    private Paint textPaint = new Paint();
    private Paint lunarPaint = new Paint();
    private Paint dotPaint = new Paint();
    private Paint selectedPaint = new Paint();
    private Paint holidayPaint = new Paint();
    /**
     * Set to 10dp in the constructor; it is both the inset of the scheme text from the cell's
     * right edge and the base of textBaseline.
     */
    private float textPadding;
    private int dotSpacing;
    private float dotRadius;
    private float textBaseline;
    private int primaryTextColor = ContextCompat.getColor(getContext(), R.color.color_base_text1);
    private int secondaryTextColor = ContextCompat.getColor(getContext(), R.color.color_base_text4);

    private int radius;

    public CustomMonthView(Context context) {
        super(context);

        textPaint.setTextSize(DensityUtils.spToPx(context,10));
        textPaint.setColor(0xffffffff);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(true);

        lunarPaint.setColor(secondaryTextColor);
        lunarPaint.setAntiAlias(true);
        lunarPaint.setTextAlign(Paint.Align.CENTER);

        holidayPaint.setAntiAlias(true);
        holidayPaint.setStyle(Paint.Style.FILL);
        holidayPaint.setTextAlign(Paint.Align.CENTER);
        holidayPaint.setFakeBoldText(true);
        holidayPaint.setColor(0xffff0000);

        selectedPaint.setAntiAlias(true);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(0xffeaeaea);

        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setTextAlign(Paint.Align.CENTER);
        dotPaint.setColor(0xffff0000);

        textPadding = DensityUtils.dpToPx(getContext(), 10);
        dotSpacing = DensityUtils.dpToPx(getContext(), 3);
        dotRadius = DensityUtils.dpToPx(context, 2);
        Paint.FontMetrics fm = holidayPaint.getFontMetrics();
        // Vertical offset of the scheme text from the cell top: 10dp padding, minus the descent,
        // plus half the full glyph height, plus 1dp. It uses holidayPaint's metrics at that
        // paint's default text size, not textPaint's 10sp.
        textBaseline = textPadding - fm.descent + (fm.bottom - fm.top) / 2 + DensityUtils.dpToPx(getContext(), 1);
        // Makes the view render in a software layer instead of a hardware one.
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);
        setLayerType(View.LAYER_TYPE_SOFTWARE, holidayPaint);
    }

    @Override
    protected void onPreviewHook() {
        // Solar-term days are drawn with lunarPaint, so it needs the same size as the regular
        // lunar text.
        lunarPaint.setTextSize(mCurMonthLunarTextPaint.getTextSize());
        // Integer division runs first, so the remainder is dropped before scaling. A 110px cell
        // gives 110/11*5 = 50, and a 100px cell gives 9*5 = 45.
        radius = Math.min(mItemWidth, mItemHeight) / 11 * 5;
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // Returning true lets the library go on to draw the scheme for this cell. onDrawScheme
        // then sees isSelected and paints the dot white.
        canvas.drawCircle(cx, cy, radius, mSelectedPaint);
        return true;
    }



    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {

        // The horizontal centre of the cell, where the dot is placed.
        int w2 = mItemWidth/2;
        // The dot sits three dotSpacing (9dp) above y + mItemHeight.
        int start = y + mItemHeight - dotSpacing * 3;
        // The dot is white on a selected day and gray on every other day.
        if(isSelected(calendar)){
            dotPaint.setColor(0xffffffff);
        }else{
            dotPaint.setColor(0xff888888);
        }
        canvas.drawCircle(x + w2, start, dotRadius, dotPaint);
    }




    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;

        // Together with mTextBaseLine, this sets the day-number baseline. The second line's baseline uses
        // mTextBaseLine + y + mItemHeight / 10.
        final int top = y - mItemHeight / 6;
        //绘制今天的背景
        if (calendar.isCurrentDay() && !isSelected) {
            // Today's circle is skipped when today is selected, so the selected circle drawn
            // earlier is not painted over.
            canvas.drawCircle(cx, cy, radius, selectedPaint);
        }

        //画标记文字
        if (hasScheme) {
            // textPaint is shared by all cells, so its colour is reset from each day's scheme
            // before drawing.
            textPaint.setColor(calendar.getSchemeColor());
            // The scheme text is anchored near the cell's right edge. Its colour comes from each
            // calendar's getSchemeColor().
            canvas.drawText(calendar.getScheme(), x + mItemWidth - textPadding-dotSpacing, y + textBaseline+dotSpacing, textPaint);
        }


        // Current-month weekends use the secondary colour on all six paints. Every other cell,
        // including other-month weekends, gets primary text with lighter grays for the scheme
        // lunar and other-month paints.
        if(calendar.isWeekend() && calendar.isCurrentMonth()){
            mCurMonthTextPaint.setColor(secondaryTextColor);
            mCurMonthLunarTextPaint.setColor(secondaryTextColor);
            mSchemeTextPaint.setColor(secondaryTextColor);
            mSchemeLunarTextPaint.setColor(secondaryTextColor);
            mOtherMonthTextPaint.setColor(secondaryTextColor);
            mOtherMonthLunarTextPaint.setColor(secondaryTextColor);
        }else{
            mCurMonthTextPaint.setColor(primaryTextColor);
            mCurMonthLunarTextPaint.setColor(primaryTextColor);
            mSchemeTextPaint.setColor(primaryTextColor);
            mSchemeLunarTextPaint.setColor(0xffCFCFCF);
            mOtherMonthTextPaint.setColor(0xffe1e1e1);
            mOtherMonthLunarTextPaint.setColor(0xffe1e1e1);
        }
        if (isSelected) {
            // When isCurrentDay() is true, "今" replaces the day number.
            canvas.drawText(String.valueOf(calendar.isCurrentDay() ? "今" : calendar.getDay()),
                    cx,
                    mTextBaseLine + top,
                    mSelectTextPaint);
            // The lunar line sits y + mItemHeight/10 below mTextBaseLine, and the day number sits
            // y − mItemHeight/6 below it. With a 60px cell that is +6 against −10, so the lunar
            // line is 16px below the day number.
            canvas.drawText(calendar.getLunar(),
                    cx,
                    mTextBaseLine + y + mItemHeight / 10,
                    mSelectedLunarTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.isCurrentDay() ? "今" : calendar.getDay()),
                    cx,
                    mTextBaseLine + top,
                    calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
            // A non-empty solar term switches to lunarPaint, which keeps the secondary colour set
            // in the constructor.
            canvas.drawText(calendar.getLunar(),
                    cx,
                    mTextBaseLine + y + mItemHeight / 10,
                    !TextUtils.isEmpty(calendar.getSolarTerm()) ? lunarPaint : mSchemeLunarTextPaint);

        } else {
            canvas.drawText(String.valueOf(calendar.isCurrentDay() ? "今" : calendar.getDay()),
                    cx,
                    mTextBaseLine + top,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
            // Today wins first, then the current month, where a solar term picks lunarPaint.
            // Other-month days always use the other-month lunar paint.
            canvas.drawText(calendar.getLunar(),
                    cx,
                    mTextBaseLine + y + mItemHeight / 10,
                    calendar.isCurrentDay() ? mCurDayLunarTextPaint :
                            calendar.isCurrentMonth() ? !TextUtils.isEmpty(calendar.getSolarTerm()) ? lunarPaint : mCurMonthLunarTextPaint : mOtherMonthLunarTextPaint);
        }
    }
}
