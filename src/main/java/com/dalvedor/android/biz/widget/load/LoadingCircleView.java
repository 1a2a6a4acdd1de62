/*
 * A view whose background is a LoadingCircleDrawable; startLoading and stopLoading drive the
 * drawable's animation, and detaching from the window stops it.
 */
package com.dalvedor.android.biz.widget.load;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dalvedor.android.biz.widget.widget.drawable.LoadingCircleDrawable;

/**
 * 转圈的加载动画，用 LoadingCircleDrawable 绘制。
 */
public class LoadingCircleView extends View {
    private final LoadingCircleDrawable mDrawable = new LoadingCircleDrawable();

    public LoadingCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackground(mDrawable);
    }

    public void startLoading() {
        mDrawable.start();
    }

    public void stopLoading() {
        mDrawable.stop();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping here keeps the animation from running for a view no longer shown.
        mDrawable.stop();
        super.onDetachedFromWindow();
    }
}
