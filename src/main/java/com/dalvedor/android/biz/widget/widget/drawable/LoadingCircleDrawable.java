/*
 * Draws a circular loading indicator: a full background ring plus a round-capped foreground arc,
 * both on one square oval sized from the bounds. onProgressChange sets a fixed arc from 0 degrees
 * for determinate progress. Each onRefresh tick rotates the start and grows or shrinks the sweep
 * between 3 and 258 degrees. drawForeground reads the start and sweep fields that both hooks
 * update.
 */
package com.dalvedor.android.biz.widget.widget.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 圆形Loading Drawable
 */
public final class LoadingCircleDrawable extends LoadingDrawable {
    public static final Companion COMPANION = new Companion(null);
    // 旋转角度增量
    private static final int ANGLE_ADD = 5;
    // 最小的扫描角度
    private static final int MIN_ANGLE_SWEEP = 3;
    // 最大的扫描角度
    private static final int MAX_ANGLE_SWEEP = 255;
    // 默认的尺寸
    private static final int DEFAULT_SIZE = 56;
    // 最小尺寸
    private int mMinSize = DEFAULT_SIZE;
    // 最大尺寸
    private int mMaxSize = DEFAULT_SIZE;
    /**
     * Reused by both arcs and recomputed only when non-empty bounds arrive.
     */
    private RectF mOval = new RectF();
    /**
     * Kept in (0, 360] by onRefresh, which wraps only above 360.
     */
    private float mStartAngle = 0.0f;
    private float mSweepAngle = 0.0f;
    // 扫描角度每次的变化量
    private int mAngleIncrement = -3;

    /**
     * Round caps give the arc rounded ends, which matters most at the 3-degree minimum sweep.
     */
    public LoadingCircleDrawable() {
        mForegroundPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * @param minSize 最小边长
     * @param maxSize 最大边长
     */
    public LoadingCircleDrawable(int minSize, int maxSize) {
        // this() runs first, so the round cap is also set here.
        this();
        mMinSize = minSize;
        mMaxSize = maxSize;
    }

    @Override
    public int getIntrinsicHeight() {
        // The size is twice the thicker stroke plus 10, clamped to [mMinSize, mMaxSize]; a stroke
        // of 8 gives 26, raised to 56 by the defaults.
        int i = (int) ((Math.max(mBackgroundPaint.getStrokeWidth(), mForegroundPaint.getStrokeWidth()) * 2f) + 10);
        return Math.min(mMaxSize, Math.max(i, mMinSize));
    }

    @Override
    public int getIntrinsicWidth() {
        // Same formula as the height, so the intrinsic size is square.
        int i = (int) ((Math.max(mBackgroundPaint.getStrokeWidth(), mForegroundPaint.getStrokeWidth()) * 2f) + 10);
        return Math.min(mMaxSize, Math.max(i, mMinSize));
    }

    @Override
    protected void onBoundsChange(@NotNull Rect bounds) {
        Intrinsics.checkNotNullParameter(bounds, "bounds");
        super.onBoundsChange(bounds);
        // All-zero bounds keep the previous oval.
        if (bounds.left == 0 && bounds.top == 0 && bounds.right == 0 && bounds.bottom == 0) {
            return;
        }
        int centerX = bounds.centerX();
        int centerY = bounds.centerY();
        // For 100x80 bounds and a thicker size of 8, the radius is 40 - (4 + 1) = 35, keeping the
        // stroke inside the shorter side.
        int radius = (Math.min(bounds.height(), bounds.width()) >> 1) - (((int) Math.max(getForegroundSize(), getBackgroundSize()) >> 1) + 1);
        mOval.set(centerX - radius, centerY - radius, centerX + radius, radius + centerY);
    }

    @Override
    protected void onProgressChange(float progress) {
        mStartAngle = 0.0f;
        mSweepAngle = 360 * progress;
    }

    @Override
    protected void onRefresh() {
        float f = mStartAngle + (float) (ANGLE_ADD);
        mStartAngle = f;
        if (f > 360.0f) {
            mStartAngle = f - 360.0f;
        }

        // From 0, the sweep clamps to 3, then flips to +3 and climbs to 258, then flips to -3 and
        // descends to exactly 3.
        if (mSweepAngle > (float) (MAX_ANGLE_SWEEP)) {
            // 扫描角度超过最大值，反转变化方向
            mAngleIncrement = -mAngleIncrement;
        } else {
            if (mSweepAngle < (float) (MIN_ANGLE_SWEEP)) {
                // 扫描角度过小，固定为最小值
                this.mSweepAngle = (float) (MIN_ANGLE_SWEEP);
                return;
            }

            // Reaching exactly 3 on the way down starts the next grow cycle and calls
            // resetAnimation.
            if (mSweepAngle == (float) (MIN_ANGLE_SWEEP)) {
                mAngleIncrement = -mAngleIncrement;
                resetAnimation();
            }
        }

        mSweepAngle += (float) mAngleIncrement;
    }

    @Override
    protected void drawBackground(@Nullable Canvas canvas, @Nullable Paint paint) {
        if (canvas != null) {
            Intrinsics.checkNotNull(paint);
            canvas.drawArc(mOval, 0.0f, 360.0f, false, paint);
        }

    }

    @Override
    protected void drawForeground(@Nullable Canvas canvas, @Nullable Paint paint) {
        if (canvas != null) {
            float startAngle = mStartAngle;
            // A negative sweep draws the arc counter-clockwise from the start angle.
            float sweepAngle = -mSweepAngle;
            Intrinsics.checkNotNull(paint);
            canvas.drawArc(mOval, startAngle, sweepAngle, false, paint);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
