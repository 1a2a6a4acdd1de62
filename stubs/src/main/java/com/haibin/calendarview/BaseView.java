// Stand-in for com.haibin.calendarview.BaseView (huanghaibin's CalendarView library, not served
// here): a grid of day cells, seven to a row. Subclasses draw each cell through their hooks with
// the paints and cell sizes kept here; a tap selects the day, a sideways swipe changes the month.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, where months change by paging a ViewPager of month views, one view here is
 * refilled in place. A fling whose horizontal speed beats its vertical one moves a month: a
 * leftward fling (negative velocityX) goes forward one month, a rightward one back.
 */
public abstract class BaseView extends View {
    protected Paint mCurMonthTextPaint = new Paint();
    protected Paint mOtherMonthTextPaint = new Paint();
    protected Paint mCurMonthLunarTextPaint = new Paint();
    protected Paint mSelectedLunarTextPaint = new Paint();
    protected Paint mOtherMonthLunarTextPaint = new Paint();
    protected Paint mSchemeLunarTextPaint = new Paint();
    protected Paint mSchemePaint = new Paint();
    protected Paint mSelectedPaint = new Paint();
    protected Paint mSchemeTextPaint = new Paint();
    protected Paint mSelectTextPaint = new Paint();
    protected Paint mCurDayTextPaint = new Paint();
    protected Paint mCurDayLunarTextPaint = new Paint();
    protected int mItemHeight;
    protected int mItemWidth;
    /** Baseline that centres the day number in a cell. */
    protected float mTextBaseLine;

    CalendarView mCalendarView;
    final List<Calendar> mItems = new ArrayList<>();
    private final GestureDetector gestureDetector;

    public BaseView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        mItemHeight = (int) (56 * density);
        // Colours and text sizes are fixed here. The library takes them from the CalendarView's
        // XML attributes.
        initText(mCurMonthTextPaint, 0xFF111111, 16 * density);
        initText(mOtherMonthTextPaint, 0xFFE1E1E1, 16 * density);
        initText(mSchemeTextPaint, 0xFF111111, 16 * density);
        initText(mSelectTextPaint, 0xFFFFFFFF, 16 * density);
        initText(mCurDayTextPaint, 0xFFFF4444, 16 * density);
        initText(mCurMonthLunarTextPaint, 0xFF999999, 10 * density);
        initText(mOtherMonthLunarTextPaint, 0xFFE1E1E1, 10 * density);
        initText(mSchemeLunarTextPaint, 0xFF999999, 10 * density);
        initText(mSelectedLunarTextPaint, 0xFFFFFFFF, 10 * density);
        initText(mCurDayLunarTextPaint, 0xFFFF4444, 10 * density);
        mSchemePaint.setAntiAlias(true);
        mSchemePaint.setColor(0xFFFF4444);
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setColor(0xFF00BB88);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int index = (int) (e.getY() / mItemHeight) * 7 + (int) (e.getX() / Math.max(1, mItemWidth));
                if (mCalendarView != null && index >= 0 && index < mItems.size()) {
                    mCalendarView.onCellClick(mItems.get(index));
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (mCalendarView != null && Math.abs(velocityX) > Math.abs(velocityY)) {
                    mCalendarView.showMonthOffset(velocityX < 0 ? 1 : -1);
                }
                return true;
            }
        });
    }

    private static void initText(Paint paint, int color, float size) {
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        paint.setTextSize(size);
    }

    /** Called once before the cells of each drawing, with the cell sizes set. */
    protected void onPreviewHook() {
    }

    protected boolean isSelected(Calendar calendar) {
        return mCalendarView != null && mCalendarView.isCalendarSelected(calendar);
    }

    /** No day can be refused on the stand-in. */
    protected final boolean onCalendarIntercept(Calendar calendar) {
        return false;
    }

    /** The stand-in has no earliest or latest date, so every day is in range. */
    protected final boolean isInRange(Calendar calendar) {
        return true;
    }

    final boolean isSelectedAt(int index) {
        return index >= 0 && index < mItems.size() && isSelected(mItems.get(index));
    }

    abstract void onDrawCell(Canvas canvas, Calendar calendar, int index, int x, int y);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                mItemHeight * Math.max(1, mItems.size() / 7));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
        onPreviewHook();
        for (int i = 0; i < mItems.size(); i++) {
            onDrawCell(canvas, mItems.get(i), i, i % 7 * mItemWidth, i / 7 * mItemHeight);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
