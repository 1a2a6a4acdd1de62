package com.dalvedor.android.biz.office.specialtask.thiz.view.progress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dalvedor.android.biz.common.utils.DensityUtils;
import com.dalvedor.android.biz.common.utils.ScreenUtils;
import com.dalvedor.android.biz.office.R;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.List;

/**
 * @des：任务进度
 */
@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0r\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0010\u0007\n\u0002\b\u0006\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0006\n\u0002\u0010!\n\u0002\b\n\n\u0002\u0018\u0002\n\u0002\b\u0010\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010 \n\0\u0018\u00002\u00020\u0001B%\b\u0007\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\n\b\u0002\u0010\u0004\u001a\u0004\u0018\u00010\u0005\u0012\b\b\u0002\u0010\u0006\u001a\u00020\u0007\u00a2\u0006\u0002\u0010\bJ(\u0010*\u001a\u00020\u001d2\u0006\u0010+\u001a\u00020\u00072\u0006\u0010,\u001a\u00020\u001b2\u0006\u0010-\u001a\u00020\u00072\u0006\u0010.\u001a\u00020/H\u0002J(\u00100\u001a\u00020\u00072\u0006\u0010+\u001a\u00020\u00072\u0006\u0010,\u001a\u00020\u001b2\u0006\u0010-\u001a\u00020\u00072\u0006\u0010.\u001a\u00020/H\u0002J\u0010\u00101\u001a\u00020\u001d2\u0006\u0010.\u001a\u00020/H\u0002J(\u00102\u001a\u00020\u001d2\u0006\u0010+\u001a\u00020\u00072\u0006\u0010-\u001a\u00020\u00072\u0006\u00103\u001a\u00020\u00072\u0006\u0010.\u001a\u00020/H\u0002J\u0010\u00104\u001a\u00020\u00072\u0006\u0010+\u001a\u00020\u0007H\u0002J\u0010\u00105\u001a\u00020\u00072\u0006\u0010+\u001a\u00020\u0007H\u0002J\u0010\u00106\u001a\u00020\u001d2\u0006\u0010.\u001a\u00020/H\u0014J\u0018\u00107\u001a\u00020\u001d2\u0006\u00108\u001a\u00020\u00072\u0006\u00109\u001a\u00020\u0007H\u0014J(\u0010:\u001a\u00020\u001d2\u0006\u0010;\u001a\u00020\u00072\u0006\u0010<\u001a\u00020\u00072\u0006\u0010=\u001a\u00020\u00072\u0006\u0010>\u001a\u00020\u0007H\u0014J\u0012\u0010?\u001a\u00020@2\b\u0010A\u001a\u0004\u0018\u00010BH\u0017J@\u0010C\u001a\u00020\u001d28\u0010D\u001a4\u0012\u0013\u0012\u00110\u0001\u00a2\u0006\f\b\u0018\u0012\b\b\u0019\u0012\u0004\b\b(\u001a\u0012\u0013\u0012\u00110\u001b\u00a2\u0006\f\b\u0018\u0012\b\b\u0019\u0012\u0004\b\b(\u001c\u0012\u0004\u0012\u00020\u001d\u0018\u00010\u0017J\u0016\u0010E\u001a\u00020\u001d2\u000e\u0010F\u001a\n\u0012\u0004\u0012\u00020\u001b\u0018\u00010GR\u000e\u0010\t\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u000f\u001a\u00020\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0010\u001a\u00020\u0011X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0012\u001a\u0004\u0018\u00010\u0013X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0014\u001a\u0004\u0018\u00010\u0013X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0015\u001a\u0004\u0018\u00010\u0013X\u0082\u000e\u00a2\u0006\u0002\n\0R@\u0010\u0016\u001a4\u0012\u0013\u0012\u00110\u0001\u00a2\u0006\f\b\u0018\u0012\b\b\u0019\u0012\u0004\b\b(\u001a\u0012\u0013\u0012\u00110\u001b\u00a2\u0006\f\b\u0018\u0012\b\b\u0019\u0012\u0004\b\b(\u001c\u0012\u0004\u0012\u00020\u001d\u0018\u00010\u0017X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u001e\u001a\u00020\u0011X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u001f\u001a\u00020\u0011X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010 \u001a\u00020\u0011X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010!\u001a\u00020\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\"\u001a\u00020\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010#\u001a\b\u0012\u0004\u0012\u00020\u001b0$X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010%\u001a\u00020\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010&\u001a\u00020\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010'\u001a\u00020\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010(\u001a\u00020\u0007X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010)\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006H", d2 = {"Lcom/dalvedor/android/biz/office/specialtask/thiz/view/progress/SpecialTaskProgressView;", "Landroid/view/View;", "context", "Landroid/content/Context;", "attrs", "Landroid/util/AttributeSet;", "defStyleAttr", "", "(Landroid/content/Context;Landroid/util/AttributeSet;I)V", "businessTop", "", "defaultHeight", "defaultWidth", "iconTop", "itemHeight", "itemWidth", "mBitmapPaint", "Landroid/graphics/Paint;", "mDrawableComplete", "Landroid/graphics/Bitmap;", "mDrawableFailure", "mDrawableUnComplete", "mOnItemClickListener", "Lkotlin/Function2;", "Lkotlin/ParameterName;", "name", "view", "Lcom/dalvedor/android/biz/office/specialtask/thiz/view/progress/ISpecialTaskProgress;", "item", "", "mPaintBusinessText", "mPaintLine", "mPaintTimeText", "startRawX", "startRawY", "taskProgressList", "", "textColorBaseText3", "textColorBaseText4", "textColorFailure", "textColorGray", "timeTop", "drawBusinessText", "index", "element", "lines", "canvas", "Landroid/graphics/Canvas;", "drawIcon", "drawItem", "drawLine", "iconWidth", "getEndLineColor", "getStartLineColor", "onDraw", "onMeasure", "widthMeasureSpec", "heightMeasureSpec", "onSizeChanged", "w", "h", "oldw", "oldh", "onTouchEvent", "", "event", "Landroid/view/MotionEvent;", "setOnItemClickListener", "listener", "setTaskProgressData", "list", "", "module-biz-office_release"}, xi = 48)
public final class SpecialTaskProgressView extends View {
    private float businessTop;
    private Bitmap mDrawableComplete;
    private Bitmap mDrawableFailure;
    private Bitmap mDrawableUnComplete;
    private Function2<? super View, ? super ISpecialTaskProgress, Unit> mOnItemClickListener;
    private final Paint mPaintLine;
    private final Paint mPaintTimeText;
    private int startRawX;
    private int startRawY;
    private Paint mBitmapPaint = new Paint();
    private final Paint mPaintBusinessText = new Paint();
    private List<ISpecialTaskProgress> taskProgressList = new ArrayList();
    private int defaultWidth;
    private int itemWidth;
    private int itemHeight;
    private int defaultHeight;
    private float iconTop;
    private float timeTop;
    private int textColorBaseText3;
    private int textColorBaseText4;
    private int textColorFailure;
    private int textColorGray;

    public SpecialTaskProgressView(Context context) {
        this(context, null, 0, 6, null);
    }

    public SpecialTaskProgressView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    public SpecialTaskProgressView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        this.mPaintLine = new Paint();
        this.mPaintTimeText = new Paint();
        this.mPaintLine.setColor(ContextCompat.getColor(context, R.color.color_base_text4));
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
        this.defaultWidth = ScreenUtils.getScreenWidth(context);
        this.itemWidth = this.defaultWidth / 4;
        this.itemHeight = DensityUtils.dpToPx(context, 90.0f);
        this.defaultHeight = this.itemHeight * 1;
        this.iconTop = DensityUtils.dpToPx(context, 16.0f);
        this.businessTop = DensityUtils.dpToPx(context, 41.0f);
        this.timeTop = DensityUtils.dpToPx(context, 63.0f);
        this.textColorBaseText3 = ContextCompat.getColor(context, R.color.color_base_text3);
        this.textColorBaseText4 = ContextCompat.getColor(context, R.color.color_base_text4);
        this.textColorFailure = ContextCompat.getColor(context, R.color.color_ff4343_red);
        this.textColorGray = ContextCompat.getColor(context, R.color.color_eeeeee_gray);
        this.mDrawableComplete = BitmapFactory.decodeResource(getResources(), R.drawable.biz_office_ic_special_task_progress_complete);
        this.mDrawableUnComplete = BitmapFactory.decodeResource(getResources(), R.drawable.biz_office_ic_special_task_progress_uncomplete);
        this.mDrawableFailure = BitmapFactory.decodeResource(getResources(), R.drawable.biz_office_ic_special_task_progress_failure);
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_fbfbfb_gray));
    }

    @Override // android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Integer width;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (widthMode == Integer.MIN_VALUE) {
            width = Integer.valueOf(Math.min(this.defaultWidth, widthSize));
        } else if (widthMode != 1073741824) {
            width = Integer.valueOf(this.defaultWidth);
        } else {
            width = Integer.valueOf(widthSize);
        }
        if (heightMode == Integer.MIN_VALUE) {
            heightSize = Math.min(heightSize, this.defaultHeight);
        } else if (heightMode != 1073741824) {
            heightSize = this.defaultHeight;
        }
        setMeasuredDimension(width.intValue(), heightSize);
    }

    @Override // android.view.View
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null || this.mOnItemClickListener == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        int action = event.getAction();
        if (action != 0) {
            if (action == 1) {
                float left = (float) getLeft();
                if (x + left < ((float) getRight()) && ((float) getTop()) + y < ((float) getBottom()) && (!this.taskProgressList.isEmpty())) {
                    int index = 0;
                    for (ISpecialTaskProgress item : this.taskProgressList) {
                        int lines = 1;
                        int nextIndex = index + 1;
                        boolean secondLine = 4 <= index && index <= 7;
                        if (secondLine) {
                            lines = 2;
                        }
                        // the second line runs from right to left
                        int column = index >= 0 && index <= 3 ? index : 0;
                        if (secondLine) {
                            column = index == 4 ? 3 : index == 5 ? 2 : index == 6 ? 1 : 0;
                        }
                        int itemLeft = column * this.itemWidth;
                        int height = this.itemHeight;
                        int itemTop = (lines - 1) * height;
                        int itemBottom = height * lines;
                        int width = this.itemWidth;
                        if (itemLeft <= (int) x && (int) x <= width + itemLeft && itemTop <= (int) y && (int) y <= itemBottom) {
                            Function2<? super View, ? super ISpecialTaskProgress, Unit> listener = this.mOnItemClickListener;
                            if (listener == null) {
                                return true;
                            }
                            listener.invoke(this, item);
                            return true;
                        }
                        index = nextIndex;
                    }
                }
            }
        } else {
            this.startRawX = (int) rawX;
            this.startRawY = (int) rawY;
        }
        return true;
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        drawItem(canvas);
    }

    private final void drawItem(Canvas canvas) {
        int index = 0;
        for (ISpecialTaskProgress item : this.taskProgressList) {
            int nextIndex = index + 1;
            int lines = 1;
            if (4 <= index && index <= 7) {
                lines = 2;
            }
            drawLine(index, lines, drawIcon(index, item, lines, canvas), canvas);
            drawBusinessText(index, item, lines, canvas);
            index = nextIndex;
        }
    }

    private final int drawIcon(int index, ISpecialTaskProgress element, int lines, Canvas canvas) {
        float left;
        Bitmap bitmap;
        switch (element.getStatus()) {
            case -1:
                bitmap = this.mDrawableFailure;
                break;
            case 0:
                bitmap = this.mDrawableUnComplete;
                break;
            case 1:
                bitmap = this.mDrawableComplete;
                break;
            default:
                bitmap = this.mDrawableUnComplete;
                break;
        }
        if (bitmap == null) {
            return 0;
        }
        if (lines == 1) {
            int itemWidth = this.itemWidth;
            left = (((float) ((index + 1) * itemWidth)) - (((float) itemWidth) / ((float) 2))) - (((float) bitmap.getWidth()) / ((float) 2));
        } else {
            int defaultWidth = this.defaultWidth;
            int itemWidth = this.itemWidth;
            left = ((float) (defaultWidth - ((index - 3) * itemWidth))) + ((((float) itemWidth) / ((float) 2)) - (((float) bitmap.getWidth()) / ((float) 2)));
        }
        canvas.drawBitmap(bitmap, left, this.iconTop + (this.itemHeight * (lines - 1)), this.mBitmapPaint);
        return bitmap.getWidth();
    }

    private final void drawLine(int index, int lines, int iconWidth, Canvas canvas) {
        float turnX;
        float turnStartY;
        float centerY = (this.iconTop + (this.itemHeight * (lines - 1))) + (((float) iconWidth) / ((float) 2));
        if (lines == 1) {
            if (index != 0) {
                int itemWidth = this.itemWidth;
                this.mPaintLine.setColor(getStartLineColor(index));
                canvas.drawLine((float) (itemWidth * index), centerY, (((float) (itemWidth * index)) + (((float) itemWidth) / ((float) 2))) - (((float) iconWidth) / ((float) 2)), centerY, this.mPaintLine);
            }
        } else if (index != this.taskProgressList.size() - 1) {
            int defaultWidth = this.defaultWidth;
            int itemWidth = this.itemWidth;
            int column = index - 3;
            this.mPaintLine.setColor(getEndLineColor(index));
            canvas.drawLine(((float) defaultWidth) - ((float) (itemWidth * column)), centerY, (((float) (defaultWidth - (column * itemWidth))) + (((float) itemWidth) / ((float) 2))) - (((float) iconWidth) / ((float) 2)), centerY, this.mPaintLine);
        }
        // connector on the right edge between the first and the second line
        if (3 <= index && index <= 4) {
            if (this.taskProgressList.size() > 4) {
                int defaultWidth = this.defaultWidth;
                int itemWidth = this.itemWidth;
                float startX = (((float) defaultWidth) - (((float) itemWidth) / ((float) 2))) + (((float) iconWidth) / ((float) 2));
                float turnY = (this.iconTop + (this.itemHeight * (lines - 1))) + (((float) iconWidth) / ((float) 2));
                float edgeX = ((float) defaultWidth) - (((float) itemWidth) / ((float) 6));
                Paint paint = this.mPaintLine;
                if (index == 3) {
                    turnStartY = turnY;
                    turnX = edgeX;
                    paint.setColor(getEndLineColor(index));
                } else {
                    turnStartY = turnY;
                    turnX = edgeX;
                    paint.setColor(getStartLineColor(index));
                }
                canvas.drawLine(startX, turnStartY, turnX, turnY, paint);
                canvas.drawLine(turnX, turnStartY, turnX, ((float) this.defaultHeight) / ((float) 2), paint);
            }
        }
        if (lines == 1) {
            if (index != 3) {
                int itemWidth = this.itemWidth;
                this.mPaintLine.setColor(getEndLineColor(index));
                canvas.drawLine((((float) (itemWidth * (index + 1))) - (((float) itemWidth) / ((float) 2))) + (((float) iconWidth) / ((float) 2)), centerY, (float) (itemWidth * (index + 1)), centerY, this.mPaintLine);
            }
        } else if (index != 4) {
            int defaultWidth = this.defaultWidth;
            int itemWidth = this.itemWidth;
            this.mPaintLine.setColor(getStartLineColor(index));
            canvas.drawLine(((float) (defaultWidth - ((index - 3) * itemWidth))) + (((float) itemWidth) / ((float) 2)) + (((float) iconWidth) / ((float) 2)), centerY, ((float) defaultWidth) - ((float) (itemWidth * (index - 4))), centerY, this.mPaintLine);
        }
    }

    private final void drawBusinessText(int index, ISpecialTaskProgress element, int lines, Canvas canvas) {
        float centerX;
        int color;
        if (lines == 1) {
            int itemWidth = this.itemWidth;
            centerX = ((float) ((index + 1) * itemWidth)) - (((float) itemWidth) / ((float) 2));
        } else {
            int defaultWidth = this.defaultWidth;
            int itemWidth = this.itemWidth;
            centerX = ((float) (defaultWidth - ((index - 3) * itemWidth))) + (((float) itemWidth) / ((float) 2));
        }
        Rect rect = new Rect();
        this.mPaintBusinessText.getTextBounds(element.getBusinessName(), 0, element.getBusinessName().length(), rect);
        Paint.FontMetricsInt fontMetricsInt = this.mPaintBusinessText.getFontMetricsInt();
        float businessY = this.businessTop + ((float) (this.itemHeight * (lines - 1))) + (((float) (fontMetricsInt.bottom - fontMetricsInt.top)) / ((float) 2));
        Paint paint = this.mPaintBusinessText;
        int status = element.getStatus();
        if (status == -1) {
            color = this.textColorFailure;
        } else if (status != 0) {
            color = status != 1 ? this.textColorBaseText3 : this.textColorBaseText4;
        } else {
            color = this.textColorBaseText3;
        }
        paint.setColor(color);
        canvas.drawText(element.getBusinessName(), centerX, businessY, this.mPaintBusinessText);
        Rect timeRect = new Rect();
        this.mPaintTimeText.getTextBounds(element.getTime(), 0, element.getTime().length(), timeRect);
        Paint.FontMetricsInt timeFontMetricsInt = this.mPaintTimeText.getFontMetricsInt();
        canvas.drawText(element.getTime(), centerX, this.timeTop + ((float) (this.itemHeight * (lines - 1))) + (((float) (timeFontMetricsInt.bottom - timeFontMetricsInt.top)) / ((float) 2)), this.mPaintTimeText);
    }

    private final int getStartLineColor(int index) {
        if (index == 0) {
            return 0;
        }
        return (this.taskProgressList.get(index).getStatus() != 1 || this.taskProgressList.get(index - 1).getStatus() != 1) ? this.textColorGray : this.textColorBaseText4;
    }

    private final int getEndLineColor(int index) {
        if (index == this.taskProgressList.size() - 1) {
            return 0;
        }
        return (this.taskProgressList.get(index).getStatus() != 1 || this.taskProgressList.get(index + 1).getStatus() != 1) ? this.textColorGray : this.textColorBaseText4;
    }

    public final void setTaskProgressData(List<? extends ISpecialTaskProgress> list) {
        this.taskProgressList.clear();
        boolean empty = true;
        if (!(list == null || list.isEmpty())) {
            this.taskProgressList.addAll(list);
        }
        int itemHeight = this.itemHeight;
        int size = this.taskProgressList.size();
        this.defaultHeight = itemHeight * (5 <= size && size <= 8 ? 2 : 1);
        if (!this.taskProgressList.isEmpty()) {
            empty = false;
        }
        if (empty) {
            this.defaultHeight = 0;
        }
        if (this.defaultHeight != getMeasuredHeight()) {
            requestLayout();
        }
        invalidate();
    }

    public final void setOnItemClickListener(Function2<? super View, ? super ISpecialTaskProgress, Unit> listener) {
        this.mOnItemClickListener = listener;
    }

    public SpecialTaskProgressView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }
}
