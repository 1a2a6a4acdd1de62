/*
 * Base for animated loading indicators: it owns two stroke paints and a frame loop, and subclasses
 * supply the shapes. start queues a runnable that, while running, calls onRefresh, invalidates and
 * queues itself again each frame. draw paints the background every time and the foreground only
 * while running. stop clears the flag, removes the queued runnable and redraws, so the foreground
 * disappears. resetAnimation moves the foreground to the next colour of the list.
 */
package com.dalvedor.android.biz.widget.widget.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

/**
 * Loading Drawable 基类：前景、背景两支画笔，start 后每帧调用 onRefresh 并重绘。
 */
public abstract class LoadingDrawable extends Drawable implements Animatable {
    // 每帧间隔
    private static final int FRAME_DURATION = 16;
    // 线宽
    private static final int LINE_SIZE = 4;
    // 每完成一轮动画换一种前景色
    private static final int[] FOREGROUND_COLORS = {0xFF00BB88, 0xFF0077FF, 0xFFFF3333, 0xFFFFBB00};

    protected final Paint mForegroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mColorIndex = 0;
    private boolean mRunning = false;

    /**
     * The loop goes on only while mRunning is set, so a frame that was already queued when stop
     * ran does nothing.
     */
    private final Runnable mAnim = new Runnable() {
        @Override
        public void run() {
            if (mRunning) {
                onRefresh();
                invalidateSelf();
                // scheduleSelf needs a Callback, the hosting view. Without one nothing is queued
                // and the animation does not advance.
                scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_DURATION);
            }
        }
    };

    public LoadingDrawable() {
        mForegroundPaint.setStyle(Paint.Style.STROKE);
        mForegroundPaint.setStrokeWidth(LINE_SIZE);
        mForegroundPaint.setColor(FOREGROUND_COLORS[0]);
        mBackgroundPaint.setStyle(Paint.Style.STROKE);
        mBackgroundPaint.setStrokeWidth(LINE_SIZE);
        mBackgroundPaint.setColor(0x20000000);
    }

    public float getForegroundSize() {
        return mForegroundPaint.getStrokeWidth();
    }

    public float getBackgroundSize() {
        return mBackgroundPaint.getStrokeWidth();
    }

    /** 一轮动画结束：换下一种前景色 */
    protected void resetAnimation() {
        // The index wraps around: with four colours it runs 0, 1, 2, 3, 0.
        mColorIndex = (mColorIndex + 1) % FOREGROUND_COLORS.length;
        mForegroundPaint.setColor(FOREGROUND_COLORS[mColorIndex]);
    }

    @Override
    public void draw(Canvas canvas) {
        drawBackground(canvas, mBackgroundPaint);
        if (mRunning) {
            drawForeground(canvas, mForegroundPaint);
        }
    }

    @Override
    public void start() {
        // The guard stops a second start from queuing a second runnable, which would double the
        // frame rate.
        if (!mRunning) {
            mRunning = true;
            scheduleSelf(mAnim, SystemClock.uptimeMillis() + FRAME_DURATION);
        }
    }

    @Override
    public void stop() {
        mRunning = false;
        unscheduleSelf(mAnim);
        // The redraw removes the foreground, which is drawn only while running.
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public void setAlpha(int alpha) {
        mForegroundPaint.setAlpha(alpha);
        mBackgroundPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mForegroundPaint.setColorFilter(colorFilter);
        mBackgroundPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // The drawable reports itself as translucent because setAlpha can lower the alpha of both
        // paints.
        return PixelFormat.TRANSLUCENT;
    }

    protected abstract void onProgressChange(float progress);

    /**
     * onRefresh is called once per frame, just before invalidation. It advances the state that
     * drawForeground reads.
     */
    protected abstract void onRefresh();

    protected abstract void drawBackground(Canvas canvas, Paint paint);

    protected abstract void drawForeground(Canvas canvas, Paint paint);
}
