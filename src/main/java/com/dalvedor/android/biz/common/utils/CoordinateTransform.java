package com.dalvedor.android.biz.common.utils;

/**
 * Conversions between the coordinate systems of Chinese maps.
 */
public final class CoordinateTransform {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    private CoordinateTransform() {
    }

    /**
     * Baidu's BD-09 to GCJ-02 (Amap, Tencent); the result is {longitude, latitude}.
     */
    public static double[] bd09ToGcj02(double longitude, double latitude) {
        double x = longitude - 0.0065;
        double y = latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.cos(theta), z * Math.sin(theta)};
    }
}
