/*
 * Custom view that draws a task's progress steps as a snake-shaped strip. Steps 0 to 3 run left to
 * right across the first row, steps 4 to 7 run right to left below them, and a bent line at the
 * right edge joins the two rows. Each step gets a complete or incomplete icon, connector lines, a
 * business name and a time. setTaskProgressData replaces the list, works out the height from the
 * step count and asks for a new layout and a redraw. onMeasure then reports that height, and
 * onDraw draws each step's icon first so that the icon's width can trim the lines around it.
 */
package com.dalvedor.android.biz.customer.specialtask.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dalvedor.android.biz.common.utils.DensityUtils;
import com.dalvedor.android.biz.common.utils.ScreenUtils;
import com.dalvedor.android.biz.customer.R;

import java.util.ArrayList;
import java.util.List;

public final class SpecialTaskProgressView extends View {
    private float businessTop;
    private int defaultHeight;
    private int defaultWidth;
    private float iconTop;
    private int itemHeight;
    private int itemWidth;
    private Paint mBitmapPaint;
    private Bitmap mDrawableComplete;
    private Bitmap mDrawableUnComplete;
    private final Paint mPaintBusinessText;
    private final Paint mPaintLine;
    private final Paint mPaintTimeText;
    /**
     * The view keeps its own list, which setTaskProgressData clears and refills, so callers never
     * swap this reference.
     */
    private List<SpecialTaskProgress> taskProgressList;
    private float timeTop;
    private int textColorBaseText3;
    private int textColorBaseText4;
    private int textColorGray;

    /**
     * Color of the segment leading toward the next step. It is 0, a fully transparent color, for
     * the last step, and the dark text color only when this step and the next are both complete;
     * otherwise it is gray.
     */
    private final int getEndLineColor(int index) {
        if (index == this.taskProgressList.size() - 1) {
            return 0;
        }
        boolean bothComplete = true;
        if (!this.taskProgressList.get(index).isComplete() || !this.taskProgressList.get(index + 1).isComplete()) {
            bothComplete = false;
        }
        return bothComplete ? this.textColorBaseText4 : this.textColorGray;
    }

    /**
     * Mirror of getEndLineColor for the segment toward the previous step. Step 0 gets transparent,
     * so the strip has no visible lead-in line.
     */
    private final int getStartLineColor(int index) {
        if (index == 0) {
            return 0;
        }
        boolean bothComplete = true;
        if (!this.taskProgressList.get(index).isComplete() || !this.taskProgressList.get(index - 1).isComplete()) {
            bothComplete = false;
        }
        return bothComplete ? this.textColorBaseText4 : this.textColorGray;
    }

    private final void drawLine(int index, int lines, int iconWidth, Canvas canvas) {
        // The vertical middle of the icon in this row, using the icon width as the offset. With
        // iconTop 16dp, itemHeight 90dp and row 2, it is 106dp plus half the icon width.
        float y = ((this.iconTop + (((float) this.itemHeight) * ((float) (lines - 1)))) + (((float) iconWidth) / 2.0f)) - 0.0f;
        if (lines == 1) {
            if (index != 0) {
                int itemWidth = this.itemWidth;
                // In row one each cell spans itemWidth*index to itemWidth*(index+1). This half
                // runs from the cell's left edge to just before the icon; with 270px cells, step 1
                // runs from 270 to 405 minus half the icon.
                int start = (itemWidth * index) + 0;
                this.mPaintLine.setColor(getStartLineColor(index));
                canvas.drawLine((float) start, y, ((float) start) + (((float) itemWidth) / 2.0f) - (((float) iconWidth) / 2.0f), y, this.mPaintLine);
            }
        } else if (index != this.taskProgressList.size() - 1) {
            int defaultWidth = this.defaultWidth;
            int itemWidth = this.itemWidth;
            // Row two mirrors row one: with a width of 1080 and 270px cells, step 4's cell starts
            // at 810 and step 5's at 540. Its left half points toward the next step, so it takes
            // the end color.
            int rowOffset = (index - 3) * itemWidth;
            this.mPaintLine.setColor(getEndLineColor(index));
            canvas.drawLine(((float) defaultWidth) - ((float) rowOffset), y, ((float) (defaultWidth - rowOffset)) + (((float) itemWidth) / 2.0f) - (((float) iconWidth) / 2.0f), y, this.mPaintLine);
        }
        // Connector at the right edge that links the first row to the second one
        if (3 <= index && index <= 4) {
            if (this.taskProgressList.size() > 4) {
                int defaultWidth = this.defaultWidth;
                int itemWidth = this.itemWidth;
                // The connector starts right of the icon in the rightmost column, runs to one
                // sixth of a cell from the right edge, and then turns down or up to half the view
                // height. With two rows that point is the row boundary, so the parts drawn for
                // steps 3 and 4 meet there.
                float startX = (((float) defaultWidth) - (((float) itemWidth) / 2.0f)) + (((float) iconWidth) / 2.0f);
                float startY = this.iconTop + (((float) this.itemHeight) * ((float) (lines - 1))) + (((float) iconWidth) / 2.0f);
                float x = ((float) defaultWidth) - (((float) itemWidth) / 6.0f);
                this.mPaintLine.setColor(index == 3 ? getEndLineColor(index) : getStartLineColor(index));
                canvas.drawLine(startX, startY, x, startY, this.mPaintLine);
                canvas.drawLine(x, startY, x, ((float) this.defaultHeight) / 2.0f, this.mPaintLine);
            }
        }
        if (lines == 1) {
            // Step 3 ends row one, so its right half is left out; the vertical connector links it
            // to the next row.
            if (index != 3) {
                int end = (this.itemWidth * (index + 1)) + 0;
                this.mPaintLine.setColor(getEndLineColor(index));
                canvas.drawLine((((float) end) - (((float) this.itemWidth) / 2.0f)) + (((float) iconWidth) / 2.0f), y, (float) end, y, this.mPaintLine);
            }
        } else if (index != 4) {
            int defaultWidth = this.defaultWidth;
            int itemWidth = this.itemWidth;
            this.mPaintLine.setColor(getStartLineColor(index));
            canvas.drawLine(((float) (defaultWidth - ((index - 3) * itemWidth))) + (((float) itemWidth) / 2.0f) + (((float) iconWidth) / 2.0f), y, (float) (defaultWidth - ((index - 4) * itemWidth)), y, this.mPaintLine);
        }
    }

    /**
     * Draws the icon centred in its cell and returns its width so drawLine can stop lines at the
     * icon's sides. A missing bitmap draws nothing and returns 0, and the lines then run to the
     * cell centre.
     */
    private final int drawIcon(int index, SpecialTaskProgress element, int lines, Canvas canvas) {
        float f;
        Bitmap icon = element.isComplete() ? this.mDrawableComplete : this.mDrawableUnComplete;
        if (icon == null) {
            return 0;
        }
        if (lines == 1) {
            f = (((float) this.itemWidth) * ((float) (index + 1))) - (((float) this.itemWidth) / 2.0f);
            f -= ((float) icon.getWidth()) / 2.0f;
        } else {
            int i = this.defaultWidth;
            // Same mirrored column as in drawLine: with a width of 1080, steps 4 to 7 centre at
            // 945, 675, 405 and 135, under steps 3, 2, 1 and 0.
            f = (((float) i) - (((float) this.itemWidth) * ((float) (index - 3)))) + (((float) this.itemWidth) / 2.0f);
            f -= ((float) icon.getWidth()) / 2.0f;
        }
        canvas.drawBitmap(icon, f, this.iconTop + (((float) this.itemHeight) * ((float) (lines - 1))), this.mBitmapPaint);
        return icon.getWidth();
    }

    /**
     * Both texts are centred on the icon column because their paints use centre alignment. Only
     * the business name changes color with completion; the time keeps the color set in the
     * constructor.
     */
    private final void drawBusinessText(int index, SpecialTaskProgress element, int lines, Canvas canvas) {
        float x;
        if (lines == 1) {
            x = (((float) this.itemWidth) * ((float) (index + 1))) - (((float) this.itemWidth) / 2.0f);
        } else {
            int i = this.defaultWidth;
            x = (((float) i) - (((float) this.itemWidth) * ((float) (index - 3)))) + (((float) this.itemWidth) / 2.0f);
        }
        this.mPaintBusinessText.getTextBounds(element.getBusinessName(), 0, element.getBusinessName().length(), new Rect());
        Paint.FontMetricsInt fontMetric = this.mPaintBusinessText.getFontMetricsInt();
        // The baseline sits half the font's top-to-bottom height below businessTop, shifted down
        // by one itemHeight in row two.
        float y = (this.businessTop + (((float) this.itemHeight) * ((float) (lines - 1)))) + (((float) (fontMetric.bottom - fontMetric.top)) / 2.0f);
        this.mPaintBusinessText.setColor(element.isComplete() ? this.textColorBaseText4 : this.textColorBaseText3);
        canvas.drawText(element.getBusinessName(), x, y, this.mPaintBusinessText);
        this.mPaintTimeText.getTextBounds(element.getTime(), 0, element.getTime().length(), new Rect());
        Paint.FontMetricsInt timeFontMetric = this.mPaintTimeText.getFontMetricsInt();
        float y2 = (this.timeTop + (((float) this.itemHeight) * ((float) (lines - 1)))) + (((float) (timeFontMetric.bottom - timeFontMetric.top)) / 2.0f);
        canvas.drawText(element.getTime(), x, y2, this.mPaintTimeText);
    }

    public SpecialTaskProgressView(Context context) {
        this(context, null, 0);
    }

    public SpecialTaskProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each row is a quarter of the screen width per step and 90dp tall. The icon, business name
     * and time sit at 16dp, 41dp and 63dp from the top of their row. The starting height is one
     * row until data arrives.
     */
    public SpecialTaskProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mBitmapPaint = new Paint();
        this.mPaintLine = new Paint();
        this.mPaintBusinessText = new Paint();
        this.mPaintTimeText = new Paint();
        this.taskProgressList = new ArrayList<>();
        this.mDrawableComplete = BitmapFactory.decodeResource(getResources(), R.drawable.biz_customer_ic_special_task_progress_complete);
        this.mDrawableUnComplete = BitmapFactory.decodeResource(getResources(), R.drawable.biz_customer_ic_special_task_progress_uncomplete);
        this.mPaintLine.setColor(ContextCompat.getColor(context, R.color.color_base_text4));
        // setFlags replaces all other flags.
        this.mPaintLine.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.mPaintLine.setAntiAlias(true);
        this.mPaintLine.setStrokeWidth(3.0f);
        this.mPaintBusinessText.setColor(ContextCompat.getColor(context, R.color.color_base_text3));
        this.mPaintBusinessText.setAntiAlias(true);
        this.mPaintBusinessText.setTextAlign(Paint.Align.CENTER);
        this.mPaintBusinessText.setTextSize(DensityUtils.spToPx(context, 13.0f));
        this.mPaintTimeText.setColor(ContextCompat.getColor(context, R.color.color_base_text5));
        this.mPaintTimeText.setAntiAlias(true);
        this.mPaintTimeText.setTextAlign(Paint.Align.CENTER);
        this.mPaintTimeText.setTextSize(DensityUtils.spToPx(context, 10.0f));
        // Layout math takes the screen width rather than the measured width, so the columns stay
        // at screen quarters even if the view gets a different width.
        this.defaultWidth = ScreenUtils.getScreenWidth(context);
        this.itemWidth = this.defaultWidth / 4;
        this.itemHeight = DensityUtils.dpToPx(context, 90.0f);
        this.defaultHeight = this.itemHeight * 1;
        this.iconTop = DensityUtils.dpToPx(context, 16.0f);
        this.businessTop = DensityUtils.dpToPx(context, 41.0f);
        this.timeTop = DensityUtils.dpToPx(context, 63.0f);
        this.textColorBaseText3 = ContextCompat.getColor(context, R.color.color_base_text3);
        this.textColorBaseText4 = ContextCompat.getColor(context, R.color.color_base_text4);
        this.textColorGray = ContextCompat.getColor(context, R.color.color_eeeeee_gray);
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_fbfbfb_gray));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSize = MeasureSpec.getSize(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSize = MeasureSpec.getSize(heightMeasureSpec);
        int wSize2;
        int hSize2;
        // Integer.MIN_VALUE is MeasureSpec.AT_MOST, so the default size is capped by what the
        // parent offers.
        if (wMode == Integer.MIN_VALUE) {
            wSize2 = Math.min(this.defaultWidth, wSize);
        } else if (wMode != 1073741824) {
            wSize2 = this.defaultWidth;
        } else {
            wSize2 = wSize;
        }
        if (hMode == Integer.MIN_VALUE) {
            hSize2 = Math.min(hSize, this.defaultHeight);
        } else if (hMode != 1073741824) {
            hSize2 = this.defaultHeight;
        } else {
            hSize2 = hSize;
        }
        setMeasuredDimension(wSize2, hSize2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawItems(canvas);
    }

    // Items 0-3 fill the first row left to right, items 4-7 the second row right to left
    private final void drawItems(Canvas canvas) {
        int index = 0;
        for (SpecialTaskProgress next : this.taskProgressList) {
            int index2 = index + 1;
            int lines = 1;
            // Only indices 4 to 7 go to the second row; every other index is drawn in row one.
            if (4 <= index && index <= 7) {
                lines = 2;
            }
            drawLine(index, lines, drawIcon(index, next, lines, canvas), canvas);
            drawBusinessText(index, next, lines, canvas);
            index = index2;
        }
    }

    /**
     * A null or empty list leaves the view with no steps and a height of 0.
     */
    public final void setTaskProgressData(List<SpecialTaskProgress> list) {
        this.taskProgressList.clear();
        List<SpecialTaskProgress> collection = list;
        if (!(collection == null || collection.isEmpty())) {
            this.taskProgressList.addAll(collection);
        }
        // Five to eight steps need two rows, and any other count gets one. With six steps and a
        // 90dp itemHeight, the height becomes 180dp.
        int i = this.itemHeight * (5 <= this.taskProgressList.size() && this.taskProgressList.size() <= 8 ? 2 : 1);
        this.defaultHeight = i;
        if (this.taskProgressList.isEmpty()) {
            i = 0;
        }
        this.defaultHeight = i;
        // A changed height asks for a new measure pass, then the strip is redrawn.
        if (this.defaultHeight != getMeasuredHeight()) {
            requestLayout();
        }
        invalidate();
    }
}
