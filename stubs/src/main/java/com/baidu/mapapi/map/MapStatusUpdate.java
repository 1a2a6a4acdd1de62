// Stands in for Baidu Map SDK's MapStatusUpdate (com.baidu.lbsyun:BaiduMapSDK_Map, not served): a change of the map status,
// worked out against the map's present status and size when it is applied.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    private final MapStatus status;
    private final LatLngBounds bounds;
    private final int[] padding;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds, int[] padding) {
        this.status = status;
        this.bounds = bounds;
        this.padding = padding;
    }

    /**
     * The result holds only target, zoom and target screen point, with no rotation or overlook,
     * which the SDK's MapStatus also carries.
     */
    MapStatus apply(MapStatus current, int width, int height) {
        if (bounds == null) {
            return new MapStatus(status.target != null ? status.target : current.target,
                    Float.isNaN(status.zoom) ? current.zoom : Projection.clampZoom(status.zoom),
                    status.targetScreen, null);
        }
        LatLng center = new LatLng((bounds.northeast.latitude + bounds.southwest.latitude) / 2,
                (bounds.northeast.longitude + bounds.southwest.longitude) / 2);
        int w = width - padding[0] - padding[2];
        int h = height - padding[1] - padding[3];
        float zoom = current.zoom;
        if (w > 0 && h > 0) {
            double dx = Projection.worldX(bounds.northeast, 0) - Projection.worldX(bounds.southwest, 0);
            double dy = Projection.worldY(bounds.southwest, 0) - Projection.worldY(bounds.northeast, 0);
            double zx = dx > 0 ? Math.log(w / dx) / Math.log(2) : Projection.MAX_ZOOM;
            double zy = dy > 0 ? Math.log(h / dy) / Math.log(2) : Projection.MAX_ZOOM;
            zoom = Projection.clampZoom((float) Math.min(zx, zy));
        }
        Point screen = new Point(padding[0] + w / 2, padding[1] + h / 2);
        return new MapStatus(center, zoom, screen, null);
    }
}
