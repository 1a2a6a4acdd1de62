/*
 * Places a subclass's view in an overlay window at the position kept in Setting, and drags that
 * window with the finger. Touches go through a GestureDetector. onDown snapshots the raw finger
 * point and the window origin. Each onScroll then moves the window by the total finger travel
 * since that snapshot and saves the new position. windowParams is set only by showFloatingView, so
 * dragging does nothing until the view has been shown.
 */
package com.dalvedor.android.biz.mine.setting.fast;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * A view that floats above other apps (overlay window): it starts where it was last left, follows
 * the finger when dragged and keeps its new place (Setting); subclasses handle the taps.
 */
public abstract class BaseFloatingView extends FrameLayout implements GestureDetector.OnGestureListener {
    private final WindowManager windowManager;
    private final GestureDetector gestureDetector;
    private WindowManager.LayoutParams windowParams;
    private float downRawX;
    private float downRawY;
    private int downX;
    private int downY;

    public BaseFloatingView(Context context) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        gestureDetector = new GestureDetector(context, this);
    }

    /**
     * Adds the view to the window manager at its last position; nothing when it is already shown.
     */
    protected void showFloatingView(View view) {
        // An attached view returns early without rebuilding windowParams, so a second call does
        // not reset the position.
        if (view.getParent() != null) {
            return;
        }
        FloatingViewPosition position = Setting.INSTANCE.getFloatingViewLastPosition();
        // Because the window is not focusable, key events and the soft keyboard stay with whatever
        // is underneath. TYPE_APPLICATION_OVERLAY needs the draw-over-other-apps permission to be
        // granted.
        windowParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Top-start gravity makes x and y offsets from the screen's top-left corner, which matches
        // the raw coordinates used while dragging.
        windowParams.gravity = Gravity.TOP | Gravity.START;
        windowParams.x = position.getX();
        windowParams.y = position.getY();
        windowManager.addView(view, windowParams);
    }

    protected void dismissFloatingView() {
        // removeView runs only while the view is attached, so a second call does nothing and
        // onRemoved fires once per removal.
        if (getParent() != null) {
            windowManager.removeView(this);
            onRemoved();
        }
    }

    /**
     * The view was taken off the screen.
     */
    public abstract void onRemoved();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, and super handles an event only when the detector
        // did not consume it.
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        downRawX = e.getRawX();
        downRawY = e.getRawY();
        if (windowParams != null) {
            downX = windowParams.x;
            downY = windowParams.y;
        }
        // Returning true here makes the detector go on to report scrolls for this gesture.
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (windowParams == null || getParent() == null) {
            return false;
        }
        // The move uses total travel, not the per-event distanceX/Y, so rounding errors do not add
        // up. For example, down at raw (100,300) with the window at (20,40), then the finger at
        // (150,280), puts the window at (70,20).
        windowParams.x = downX + (int) (e2.getRawX() - downRawX);
        windowParams.y = downY + (int) (e2.getRawY() - downRawY);
        windowManager.updateViewLayout(this, windowParams);
        // The position is saved on every move, so the next showFloatingView reopens the view where
        // it was last dragged.
        Setting.INSTANCE.updateFloatingViewLastPosition(new FloatingViewPosition(windowParams.x, windowParams.y));
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Flings are not consumed, so the window stops where the last scroll left it.
        return false;
    }
}
