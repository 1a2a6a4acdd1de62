// Stands in for Baidu Map SDK's BaiduMap (com.baidu.lbsyun:BaiduMapSDK_Map, not served): keeps the overlays, the info window
// and the map status it is given, draws them on its TextureMapView, answers projection and status
// calls from them and calls the listeners set on it (map loaded once laid out, marker, info window
// and map taps, long press, status changes from the code and from dragging).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

import com.baidu.mapapi.LocationSetting;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_NONE = 3;

    private final TextureMapView view;
    private final List<Overlay> overlays = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private InfoWindow infoWindow;
    private MapStatus status;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean loaded;
    private OnMapLoadedCallback loadedCallback;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMapStatusChangeListener statusChangeListener;

    BaiduMap(TextureMapView view) {
        this.view = view;
        status = new MapStatus(new LatLng(Double.parseDouble(LocationSetting.get("latitude", "0")),
                Double.parseDouble(LocationSetting.get("longitude", "0"))), 12f, null, null);
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
        if (loaded && callback != null) {
            view.post(callback::onMapLoaded);
        }
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusChangeListener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.create();
        overlay.map = this;
        overlays.add(overlay);
        view.refresh();
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        view.refresh();
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        overlays.clear();
        infoWindow = null;
        view.refresh();
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
        view.refresh();
    }

    public void hideInfoWindow() {
        infoWindow = null;
        view.refresh();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        view.refresh();
    }

    public Projection getProjection() {
        return new Projection(status, view.getWidth(), view.getHeight());
    }

    /** The present status, with the bounds of what the view shows now. */
    public MapStatus getMapStatus() {
        Projection projection = getProjection();
        LatLngBounds bound = new LatLngBounds.Builder()
                .include(projection.fromScreenLocation(new Point(0, view.getHeight())))
                .include(projection.fromScreenLocation(new Point(view.getWidth(), 0)))
                .build();
        // The status carries only target, zoom, target screen point and bounds, without the
        // rotation and overlook that the SDK's MapStatus also reports.
        return new MapStatus(status.target, status.zoom, status.targetScreen, bound);
    }

    /** Sets the new status; here the same as animateMapStatus, which moves at once too. */
    public void setMapStatus(MapStatusUpdate update) {
        animateMapStatus(update);
    }

    /** Moves to the new status at once; the listener hears of it right after. */
    public void animateMapStatus(MapStatusUpdate update) {
        status = update.apply(status, view.getWidth(), view.getHeight());
        view.refresh();
        view.post(() -> {
            notifyStart(OnMapStatusChangeListener.REASON_API_ANIMATION);
            notifyChanged(true);
        });
    }

    void onLaidOut() {
        if (!loaded) {
            loaded = true;
            if (loadedCallback != null) {
                view.post(loadedCallback::onMapLoaded);
            }
        }
    }

    boolean gesturesEnabled() {
        return uiSettings.gesturesEnabled;
    }

    void notifyStart(int reason) {
        if (statusChangeListener != null) {
            MapStatus now = getMapStatus();
            statusChangeListener.onMapStatusChangeStart(now);
            statusChangeListener.onMapStatusChangeStart(now, reason);
        }
    }

    void notifyChanged(boolean finished) {
        if (statusChangeListener != null) {
            MapStatus now = getMapStatus();
            statusChangeListener.onMapStatusChange(now);
            if (finished) {
                statusChangeListener.onMapStatusChangeFinish(now);
            }
        }
    }

    /** A drag moves the map with the finger (dx, dy: the scroll distances of GestureDetector). */
    void scrollBy(float dx, float dy) {
        Projection projection = getProjection();
        Point anchor = projection.toScreenLocation(status.target);
        LatLng target = projection.fromScreenLocation(new Point(Math.round(anchor.x + dx), Math.round(anchor.y + dy)));
        status = new MapStatus(target, status.zoom, status.targetScreen, null);
        view.refresh();
        notifyChanged(false);
    }

    void tap(float x, float y) {
        Projection projection = getProjection();
        if (infoWindow != null && infoWindow.listener != null
                && infoWindowRect(projection, infoWindow).contains((int) x, (int) y)) {
            infoWindow.listener.onInfoWindowClick();
            return;
        }
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay overlay = overlays.get(i);
            if (overlay instanceof Marker && markerRect(projection, (Marker) overlay).contains((int) x, (int) y)) {
                if (markerClickListener != null) {
                    markerClickListener.onMarkerClick((Marker) overlay);
                }
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
        }
    }

    void longPress(float x, float y) {
        if (mapLongClickListener != null) {
            mapLongClickListener.onMapLongClick(getProjection().fromScreenLocation(new Point((int) x, (int) y)));
        }
    }

    void zoomBy(float step) {
        animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(status.zoom + step).build()));
    }

    private Rect markerRect(Projection projection, Marker marker) {
        Bitmap icon = marker.icon == null ? null : marker.icon.getBitmap(view.getContext());
        Point p = projection.toScreenLocation(marker.position);
        int w = icon == null ? 0 : icon.getWidth();
        int h = icon == null ? 0 : icon.getHeight();
        return new Rect(p.x - w / 2, p.y + marker.yOffset - h, p.x + w - w / 2, p.y + marker.yOffset);
    }

    private Rect infoWindowRect(Projection projection, InfoWindow window) {
        Bitmap bitmap = window.bitmap.getBitmap(view.getContext());
        Point p = projection.toScreenLocation(window.position);
        return new Rect(p.x - bitmap.getWidth() / 2, p.y + window.yOffset - bitmap.getHeight(),
                p.x + bitmap.getWidth() - bitmap.getWidth() / 2, p.y + window.yOffset);
    }

    void draw(Canvas canvas) {
        if (mapType != MAP_TYPE_NONE) {
            // A flat fill stands in for the base map, where the SDK draws its map tiles; with
            // MAP_TYPE_NONE nothing is filled.
            canvas.drawColor(0xFFF2EFE9);
        }
        Projection projection = getProjection();
        for (Overlay overlay : overlays) {
            // Only polylines, and markers that have an icon, are drawn; any other overlay is kept
            // in the list but never shown, while the SDK draws its other overlay kinds, such as
            // circles and polygons, as well.
            if (overlay instanceof Polyline) {
                Polyline line = (Polyline) overlay;
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(line.width);
                paint.setColor(line.color);
                paint.setPathEffect(line.dottedLine ? new DashPathEffect(new float[]{line.width * 2f, line.width * 2f}, 0) : null);
                for (int i = 1; i < line.points.size(); i++) {
                    Point a = projection.toScreenLocation(line.points.get(i - 1));
                    Point b = projection.toScreenLocation(line.points.get(i));
                    canvas.drawLine(a.x, a.y, b.x, b.y, paint);
                }
            } else if (overlay instanceof Marker && ((Marker) overlay).icon != null) {
                Rect r = markerRect(projection, (Marker) overlay);
                canvas.drawBitmap(((Marker) overlay).icon.getBitmap(view.getContext()), r.left, r.top, null);
            }
        }
        if (infoWindow != null) {
            Rect r = infoWindowRect(projection, infoWindow);
            canvas.drawBitmap(infoWindow.bitmap.getBitmap(view.getContext()), r.left, r.top, null);
        }
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }
}
