package com.dalvedor.android.biz.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Route navigation handed to the installed map apps.
 */
public final class MapUtils {
    private static final String STYLE_FILE = "map_style_config.sty";

    private MapUtils() {
    }

    /**
     * Opens a driving route in Baidu Map; coordinates in BD-09.
     */
    public static void navigateWithBaiduMap(Context context, String startLat, String startLng, String startName,
                                            String endLat, String endLng, String endName) {
        String uri = "baidumap://map/direction?origin=latlng:" + startLat + "," + startLng + "|name:" + Uri.encode(startName)
                + "&destination=latlng:" + endLat + "," + endLng + "|name:" + Uri.encode(endName)
                + "&coord_type=bd09ll&mode=driving&src=" + context.getPackageName();
        start(context, uri, "com.baidu.BaiduMap");
    }

    /**
     * Opens a driving route in Amap; coordinates in GCJ-02.
     */
    public static void navigateWithAmap(Context context, String startLat, String startLng, String startName,
                                        String endLat, String endLng, String endName) {
        String uri = "amapuri://route/plan/?sourceApplication=" + context.getPackageName()
                + "&slat=" + startLat + "&slon=" + startLng + "&sname=" + Uri.encode(startName)
                + "&dlat=" + endLat + "&dlon=" + endLng + "&dname=" + Uri.encode(endName) + "&dev=0&t=0";
        start(context, uri, "com.autonavi.minimap");
    }

    /** Metres along a meridian per degree (the earth's equatorial radius, 6378137 m). */
    private static final double METERS_PER_DEGREE = 2 * Math.PI * 6378137 / 360;

    /** The degrees of latitude that span the distance in metres. */
    public static double metersToDegrees(double meters) {
        return meters / METERS_PER_DEGREE;
    }

    /** The degrees of longitude that span the distance in metres at the latitude (wider away from the equator). */
    public static double distanceToLongitudeDelta(double meters, double latitude) {
        return meters / (METERS_PER_DEGREE * Math.cos(Math.toRadians(latitude)));
    }

    private static void start(Context context, String uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(packageName);
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * The map's custom style file (assets/map_style_config.sty, copied to the app's files); "" when
     * the app ships none.
     */
    public static String getConfigStylePath(Context context) {
        File style = new File(context.getFilesDir(), STYLE_FILE);
        if (!style.exists()) {
            try (InputStream in = context.getAssets().open(STYLE_FILE); OutputStream out = new FileOutputStream(style)) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                return "";
            }
        }
        return style.getAbsolutePath();
    }

    private static final double EARTH_RADIUS = 6378137.0;

    /** Great-circle distance in metres between two points. */
    public static double calculateDistance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * EARTH_RADIUS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Initial bearing in degrees (0 north, 90 east) from the first point to the second. */
    public static double calculateBearing(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2), dl = Math.toRadians(lng2 - lng1);
        double y = Math.sin(dl) * Math.cos(p2);
        double x = Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /** The point {lat, lng} reached from the given one going the distance (metres) on the bearing. */
    public static double[] offsetLatLng(double lat, double lng, double bearing, double distance) {
        double d = distance / EARTH_RADIUS, b = Math.toRadians(bearing), p1 = Math.toRadians(lat);
        double p2 = Math.asin(Math.sin(p1) * Math.cos(d) + Math.cos(p1) * Math.sin(d) * Math.cos(b));
        double l2 = Math.toRadians(lng) + Math.atan2(Math.sin(b) * Math.sin(d) * Math.cos(p1), Math.cos(d) - Math.sin(p1) * Math.sin(p2));
        return new double[]{Math.toDegrees(p2), Math.toDegrees(l2)};
    }
}
