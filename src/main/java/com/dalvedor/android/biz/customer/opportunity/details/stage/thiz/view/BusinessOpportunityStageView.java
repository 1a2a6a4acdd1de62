/*
 * Draws a horizontal chevron bar with one equal-width segment per stage, colors each segment by
 * whether its stage is complete, labels it with the stage name, and reports taps on a segment to a
 * listener. setStageData fills the list and schedules a redraw. onDraw walks the list and, for
 * each index, calls drawBackground and then drawText; both derive the segment span from
 * defaultWidth, margin and the stage count. onTouchEvent repeats the same span arithmetic to map a
 * release position to a stage. Drawing and hit testing use the screen-derived defaultWidth and
 * defaultHeight rather than the measured size.
 */
package com.dalvedor.android.biz.customer.opportunity.details.stage.thiz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dalvedor.android.biz.common.utils.DensityUtils;
import com.dalvedor.android.biz.common.utils.ScreenUtils;
import com.dalvedor.android.biz.customer.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class BusinessOpportunityStageView extends View {
    private final Paint mPainBackground = new Paint();
    private final Paint mPaintStageText = new Paint();
    private int margin;
    private int defaultWidth;
    private int defaultHeight;
    private int itemSpace;
    private int radius;
    private int mCompleteBackgroundColor;
    private int mUnCompleteBackgroundColor;
    /**
     * Stages in display order; the list index fixes each segment's position, and setStageData
     * replaces the whole list.
     */
    private List<IBusinessOpportunityStage> stageList = (List)(new ArrayList());

    /**
     * Called with this view and the tapped stage; while it is null, onTouchEvent returns false and
     * touches are not consumed.
     */
    private Function2<? super View, ? super IBusinessOpportunityStage, Unit> mOnItemClickListener;
    private int startRawX;
    private int startRawY;

    public void reset() {
    }

    public BusinessOpportunityStageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mCompleteBackgroundColor = ContextCompat.getColor(context, R.color.color_base_bg4);
        this.mUnCompleteBackgroundColor = ContextCompat.getColor(context, R.color.color_bbbbbb_gray);
        this.mPainBackground.setColor(this.mUnCompleteBackgroundColor);
        this.mPainBackground.setStyle(Style.FILL);
        this.mPainBackground.setAntiAlias(true);
        this.mPainBackground.setTextAlign(Align.CENTER);
        this.mPaintStageText.setColor(ContextCompat.getColor(context, R.color.color_base_text6));
        this.mPaintStageText.setAntiAlias(true);
        this.mPaintStageText.setTextAlign(Align.CENTER);
        this.mPaintStageText.setTextSize(DensityUtils.spToPx(context, 12.0F));
        this.margin = DensityUtils.dpToPx(context, 16.0F);
        // Full screen width minus the left and right margins; this fixed width, not the measured
        // width, sets the segment spans in both drawing and hit testing.
        this.defaultWidth = ScreenUtils.getScreenWidth(context) - this.margin * 2;
        this.defaultHeight = DensityUtils.dpToPx(context, 27.0F);
        // Horizontal depth of each chevron point and notch, and also the gap trimmed from the
        // rounded end pieces.
        this.itemSpace = DensityUtils.dpToPx(context, 5.0F);
        this.radius = DensityUtils.dpToPx(context, 5.0F);
    }

    public BusinessOpportunityStageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BusinessOpportunityStageView(Context context) {
        this(context, (AttributeSet)null, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        // AT_MOST caps the default at the offered size, EXACTLY takes the offered size, and
        // UNSPECIFIED falls back to the default; the height below follows the same rule with
        // defaultHeight.
        switch(widthMode) {
        case -2147483648:
            width = Math.min(this.defaultWidth, widthSize);
            break;
        case 1073741824:
            width = widthSize;
            break;
        default:
            width = this.defaultWidth;
        }

        int height;
        switch(heightMode) {
        case -2147483648:
            height = Math.min(heightSize, this.defaultHeight);
            break;
        case 1073741824:
            height = heightSize;
            break;
        default:
            height = this.defaultHeight;
        }

        this.setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are consumed only when a listener is set; returning true for the down event is
        // what lets the matching up event arrive here.
        if (event != null && this.mOnItemClickListener != null) {
            float x = event.getX();
            float y = event.getY();
            float rawX = event.getRawX();
            float rawY = event.getRawY();
            switch(event.getAction()) {
            // ACTION_DOWN: record the raw screen position of the press.
            case 0:
                this.startRawX = (int)rawX;
                this.startRawY = (int)rawY;
                break;
            case 1:
                // ACTION_UP: fire only when the release lands within the view's width and height
                // and at least one stage exists, which also keeps the division below from dividing
                // by zero.
                if ((float)this.getLeft() + x < (float)this.getRight() && (float)this.getTop() + y < (float)this.getBottom() && !this.stageList.isEmpty()) {
                    // With defaultWidth 1000, margin 48 and four stages, itemW is 250 and slot i
                    // spans 48+250i to 48+250(i+1), so an x of 300 falls in slot 1 (298 to 548).
                    int itemW = this.defaultWidth / this.stageList.size();
                    int i = 0;

                    // Find the stage whose horizontal slot contains the touch point
                    for(Iterator<IBusinessOpportunityStage> iterator = this.stageList.iterator(); iterator.hasNext(); ++i) {
                        IBusinessOpportunityStage element = (IBusinessOpportunityStage) iterator.next();
                        // Both ends are inclusive, so an x exactly on a shared boundary matches
                        // the earlier stage because the loop breaks on the first hit; an x inside
                        // either margin matches no stage.
                        if (i * itemW + this.margin <= (int)x && (int)x <= (i + 1) * itemW + this.margin) {
                            Function2<? super View, ? super IBusinessOpportunityStage, Unit> listener = this.mOnItemClickListener;
                            if (listener != null) {
                                listener.invoke(this, element);
                            }
                            break;
                        }
                    }
                }
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A single stage draws nothing; at least two are needed so that the first and last
        // branches of drawBackground each get their own segment.
        if (canvas != null && this.stageList.size() > 1) {
            this.drawItem(canvas);
        }

    }

    private final void drawItem(Canvas canvas) {
        int i = 0;
        Iterator<IBusinessOpportunityStage> iterator = this.stageList.iterator();

        while(iterator.hasNext()) {
            IBusinessOpportunityStage element = (IBusinessOpportunityStage)iterator.next();
            this.drawBackground(canvas, i, element);
            this.drawText(canvas, i, element);
            ++i;
        }

    }

    /**
     * Fills one segment. The first has a rounded left end and a pointed right end, the last has a
     * notched left end and a rounded right end, and each middle one has a notch on the left and a
     * point on the right, so neighbors nest within itemSpace of each other.
     */
    private final void drawBackground(Canvas canvas, int count, IBusinessOpportunityStage stageItem) {
        int width = this.defaultWidth;
        int itemWidth = width / this.stageList.size();
        float startX = (float)(count * itemWidth + this.margin);
        float stopX = (float)((count + 1) * itemWidth + this.margin);
        float startY = 0.0F;
        float stopY = (float)this.defaultHeight;
        RectF rectF;
        Path path;
        if (count == 0) {
            this.mPainBackground.setColor(stageItem.isComplete() ? this.mCompleteBackgroundColor : this.mUnCompleteBackgroundColor);
            // The rounded body stops itemSpace short of stopX; the path below squares off its
            // right corners starting at stopX minus twice itemSpace and adds the tip at mid-height
            // on stopX.
            rectF = new RectF(startX, 0.0F, stopX - (float)this.itemSpace, (float)this.defaultHeight);
            int radius = this.radius;
            canvas.drawRoundRect(rectF, (float)radius, (float)this.radius, this.mPainBackground);
            path = new Path();
            path.moveTo(stopX - (float)this.itemSpace * (float)2, startY);
            path.lineTo(stopX - (float)this.itemSpace, startY);
            path.lineTo(stopX, (float)(this.defaultHeight / 2));
            path.lineTo(stopX - (float)this.itemSpace, stopY);
            path.lineTo(stopX - (float)this.itemSpace * (float)2, stopY);
            path.close();
            canvas.drawPath(path, this.mPainBackground);
        } else if (count == this.stageList.size() - 1) {
            this.mPainBackground.setColor(stageItem.isComplete() ? this.mCompleteBackgroundColor : this.mUnCompleteBackgroundColor);
            // The body starts itemSpace after startX; the path fills the squared strip up to
            // startX plus twice itemSpace and cuts a V-notch whose apex sits itemSpace in at
            // mid-height.
            rectF = new RectF(startX + (float)this.itemSpace, 0.0F, stopX, (float)this.defaultHeight);
            int radius = this.radius;
            canvas.drawRoundRect(rectF, (float)radius, (float)this.radius, this.mPainBackground);
            path = new Path();
            path.moveTo(startX, startY);
            path.lineTo(startX + (float)this.itemSpace * (float)2, startY);
            path.lineTo(startX + (float)this.itemSpace * (float)2, stopY);
            path.lineTo(startX, stopY);
            path.lineTo(startX + (float)this.itemSpace, (float)(this.defaultHeight / 2));
            path.close();
            canvas.drawPath(path, this.mPainBackground);
        } else {
            // Six-sided chevron: the left edge is notched inward by itemSpace at mid-height and
            // the right edge points out to stopX, matching the neighbors' tips and notches.
            path = new Path();
            path.moveTo(startX, startY);
            path.lineTo(stopX - (float)this.itemSpace, startY);
            path.lineTo(stopX, (float)(this.defaultHeight / 2));
            path.lineTo(stopX - (float)this.itemSpace, stopY);
            path.lineTo(startX, stopY);
            path.lineTo(startX + (float)this.itemSpace, (float)(this.defaultHeight / 2));
            path.close();
            this.mPainBackground.setColor(stageItem.isComplete() ? this.mCompleteBackgroundColor : this.mUnCompleteBackgroundColor);
            canvas.drawPath(path, this.mPainBackground);
        }

    }

    /**
     * Draws the stage name centered horizontally in its segment and vertically within
     * defaultHeight.
     */
    private final void drawText(Canvas canvas, int count, IBusinessOpportunityStage stageItem) {
        int textCenterX = count + 1;
        int width = this.defaultWidth;
        int moduleWidth = width / this.stageList.size();
        // Segment center is (count+1)*moduleWidth minus half a module plus margin; with
        // moduleWidth 250 and margin 48, index 1 centers at 500-125+48 = 423, and the paint's
        // center alignment places the text around that point.
        float startX = (float)(textCenterX * moduleWidth) - (float)moduleWidth / 2.0F + (float)this.margin;
        Rect rect = new Rect();
        Paint textPaint = this.mPaintStageText;
        String stageName = stageItem.getName();
        int start = 0;
        String text = stageItem.getName();
        int end = text.length();
        textPaint.getTextBounds(stageName, start, end, rect);
        // top is negative and bottom positive, so subtracting their mean from half the height
        // moves the baseline down; with defaultHeight 81, top -33 and bottom 9, the baseline is 40
        // - (-12) = 52.
        FontMetricsInt fontMetrics = this.mPaintStageText.getFontMetricsInt();
        int bottom = fontMetrics.bottom;
        int top = fontMetrics.top;
        // Baseline that centers the text vertically
        float startY = (float)(this.defaultHeight / 2) - ((float)(bottom + top) / (float)2);
        canvas.drawText(stageItem.getName(), startX, startY, this.mPaintStageText);
    }

    public final void setStageData(List<? extends IBusinessOpportunityStage> dataList) {
        // Null or empty input is ignored and leaves the current stages on screen.
        if (dataList == null || dataList.isEmpty()) return;

        stageList.clear();
        // Copies the elements into the view's own list, so later additions or removals on dataList
        // are not seen; invalidate then schedules onDraw.
        stageList.addAll((Collection)dataList);
        invalidate();
    }

    /**
     * Passing null turns off both tap callbacks and touch consumption.
     */
    public final void setOnItemClickListener(Function2<? super View, ? super IBusinessOpportunityStage, Unit> listener) {
        this.mOnItemClickListener = listener;
    }
}
