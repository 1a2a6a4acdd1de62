// Stands in for Baidu Map SDK's Projection (com.baidu.lbsyun:BaiduMapSDK_Map, not served): converts between screen points
// and positions, in the Web Mercator projection (256-pixel world at zoom 0).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * The Baidu SDK projects BD-09 positions through its own Mercator variant rather than standard Web
 * Mercator, so points here need not land where the SDK would put them.
 */
public final class Projection {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;

    private final MapStatus status;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    static double worldX(LatLng point, float zoom) {
        return (point.longitude + 180) / 360 * 256 * Math.pow(2, zoom);
    }

    static double worldY(LatLng point, float zoom) {
        double lat = Math.toRadians(Math.max(-85, Math.min(85, point.latitude)));
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * 256 * Math.pow(2, zoom);
    }

    private Point anchor() {
        return status.targetScreen != null ? status.targetScreen : new Point(width / 2, height / 2);
    }

    public LatLng fromScreenLocation(Point point) {
        Point anchor = anchor();
        double size = 256 * Math.pow(2, status.zoom);
        double x = worldX(status.target, status.zoom) + point.x - anchor.x;
        double y = worldY(status.target, status.zoom) + point.y - anchor.y;
        double longitude = x / size * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        return new LatLng(latitude, longitude);
    }

    public Point toScreenLocation(LatLng position) {
        Point anchor = anchor();
        return new Point((int) Math.round(worldX(position, status.zoom) - worldX(status.target, status.zoom)) + anchor.x,
                (int) Math.round(worldY(position, status.zoom) - worldY(status.target, status.zoom)) + anchor.y);
    }
}
