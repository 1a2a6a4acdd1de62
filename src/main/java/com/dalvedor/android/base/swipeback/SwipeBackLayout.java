package com.dalvedor.android.base.swipeback;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

/**
 * Lets the user close the screen by dragging its content in from the left edge. The activity is
 * made translucent while the content moves, so the screen below shows through.
 */
public class SwipeBackLayout extends FrameLayout {
    private final Activity mActivity;
    private final View mContentView;
    private final ViewDragHelper mDragHelper;
    private boolean mEnable = true;

    public SwipeBackLayout(Activity activity, View contentView) {
        super(activity);
        mActivity = activity;
        mContentView = contentView;
        addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mEnable && mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // A layout pass during a drag keeps the content where the finger has moved it.
        int offset = mContentView.getLeft();
        super.onLayout(changed, left, top, right, bottom);
        mContentView.offsetLeftAndRight(offset);
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == mContentView && mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(0, Math.min(left, getWidth()));
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            TranslucentHelper.convertToTranslucentCompat(mActivity);
        }

        /**
         * A fling to the right or a release past a third of the width closes the screen;
         * otherwise the content slides back.
         */
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean close = xvel > mDragHelper.getMinVelocity() || releasedChild.getLeft() > getWidth() / 3;
            mDragHelper.settleCapturedViewAt(close ? getWidth() : 0, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state != ViewDragHelper.STATE_IDLE) {
                return;
            }
            if (mContentView.getLeft() >= getWidth()) {
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            } else {
                TranslucentHelper.convertFromTranslucent(mActivity);
            }
        }
    }
}
