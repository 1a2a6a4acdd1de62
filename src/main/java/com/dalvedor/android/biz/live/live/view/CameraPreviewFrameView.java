/*
 * Camera preview surface that turns touch input into two listener callbacks: single taps and a
 * pinch-zoom value. Each touch event goes to a GestureDetector for taps and to a
 * ScaleGestureDetector for pinches. Both detectors are built in the constructors, and zoom is
 * accumulated across gestures inside the scale listener. release frees the holder's Surface and
 * logs any failure instead of throwing.
 */
package com.dalvedor.android.biz.live.live.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public final class CameraPreviewFrameView extends GLSurfaceView {
    private Listener mListener;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private static final String TAG = "CameraPreviewFrameView";
    /**
     * The tap is forwarded to the listener, but the listener's return value is ignored and false
     * is always returned.
     */
    private final GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (mListener != null) {
                mListener.onSingleTapUp(e);
            }
            return false;
        }
    };
    private final ScaleGestureDetector.SimpleOnScaleGestureListener mScaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
        // Lives in the listener, so it persists across separate pinch gestures for the life of
        // this view.
        private float scaleFactor = 1.0F;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Accumulated zoom, kept between 0.01 and 1
            scaleFactor = Math.max(0.01F, Math.min(scaleFactor * detector.getScaleFactor(), 1.0F));
            if (mListener != null) {
                if (mListener.onZoomValueChanged(scaleFactor)) {
                    // Returning true marks the step as handled, so the detector measures the next
                    // step from here; returning false lets it keep building up from the last
                    // handled step.
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true lets the detector go on to deliver onScale calls for this gesture.
            return true;
        }
    };
    public static final Companion Companion = new Companion();

    public final void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled;
        // Tap detection runs on every event, but only the scale detector's result decides whether
        // the event counts as consumed.
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(event);
            handled = mScaleDetector.onTouchEvent(event);
        } else {
            handled = false;
        }
        return handled;
    }

    private final void initialize(Context context) {
        Log.i(TAG, "initialize");
        mScaleDetector = new ScaleGestureDetector(context, mScaleListener);
        mGestureDetector = new GestureDetector(context, mGestureListener);
    }

    public final void release() {
        try {
            // Exceptions from fetching or releasing the surface are printed and swallowed, so
            // callers never see them.
            getHolder().getSurface().release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void _$_clearFindViewByIdCache() {
    }

    public CameraPreviewFrameView(Context context) {
        super(context);
        initialize(context);
    }

    public CameraPreviewFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public static final class Companion {

        private Companion() {
            super();
        }
    }

    public interface Listener {

        boolean onSingleTapUp(MotionEvent e);

        boolean onZoomValueChanged(float factor);
    }
}
