// Stands in for Baidu Map SDK's TextureMapView (com.baidu.lbsyun:BaiduMapSDK_Map, not served): a plain Android view, no map
// tiles. Its children are the surface its BaiduMap draws on (0), the logo (1), the zoom controls (2)
// and the scale (3); the surface reports taps, long presses and drags to the map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import java.util.Locale;

public class TextureMapView extends FrameLayout {
    private final BaiduMap map;
    private final ZoomControls zoomControls;
    private final TextView scale;

    public TextureMapView(Context context) {
        this(context, null);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        map = new BaiduMap(this);
        addView(new Surface(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        TextView logo = new TextView(context);
        logo.setText("Map");
        addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        zoomControls = new ZoomControls(context);
        zoomControls.setOnZoomInClickListener(v -> map.zoomBy(1));
        zoomControls.setOnZoomOutClickListener(v -> map.zoomBy(-1));
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        scale = new TextView(context);
        // Hidden until showScaleControl(true) is called; the Baidu SDK's map view shows its scale
        // by default.
        scale.setVisibility(GONE);
        addView(scale, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public BaiduMap getMap() {
        return map;
    }

    /** Redraws the surface and the scale after the map changed. */
    void refresh() {
        getChildAt(0).invalidate();
        MapStatus status = map.getMapStatus();
        // Metres that 100 pixels span at the target.
        double metres = 100 * 156543.03392 * Math.cos(Math.toRadians(status.target.latitude)) / Math.pow(2, status.zoom);
        scale.setText(metres >= 1000 ? String.format(Locale.US, "%.1f km", metres / 1000) : String.format(Locale.US, "%d m", Math.round(metres)));
    }

    public void showZoomControls(boolean show) {
        zoomControls.setVisibility(show ? VISIBLE : GONE);
    }

    public void showScaleControl(boolean show) {
        scale.setVisibility(show ? VISIBLE : GONE);
    }

    public void setZoomControlsPosition(Point point) {
        moveTo(zoomControls, point);
    }

    public void setScaleControlPosition(Point point) {
        moveTo(scale, point);
    }

    private static void moveTo(View view, Point point) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = point.x;
        params.topMargin = point.y;
        view.setLayoutParams(params);
    }

    /** The plain view draws no base map, so a custom map style has nothing to restyle. */
    public void setMapCustomStylePath(String path) {
    }

    public void setMapCustomStyleEnable(boolean enable) {
    }

    /**
     * Does nothing here; in the Baidu SDK, onResume and onPause resume and pause the map's
     * rendering and must follow the activity's lifecycle.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    /** Drops the overlays and the info window. */
    public void onDestroy() {
        map.clear();
    }

    /**
     * Gets taps, long presses and one-finger drags only; the Baidu SDK's map also zooms by pinch
     * and double tap, and rotates and tilts with two fingers.
     */
    private final class Surface extends View {
        private final GestureDetector detector;
        private boolean dragging;

        Surface(Context context) {
            super(context);
            detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    map.tap(e.getX(), e.getY());
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    map.longPress(e.getX(), e.getY());
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    if (!map.gesturesEnabled()) {
                        return false;
                    }
                    if (!dragging) {
                        dragging = true;
                        map.notifyStart(BaiduMap.OnMapStatusChangeListener.REASON_GESTURE);
                    }
                    map.scrollBy(distanceX, distanceY);
                    return true;
                }
            });
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            if (right > left && bottom > top) {
                map.onLaidOut();
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            map.draw(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            boolean handled = detector.onTouchEvent(event);
            int action = event.getActionMasked();
            if (dragging && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                dragging = false;
                map.notifyChanged(true);
            }
            return handled;
        }
    }
}
