// Stands in for Baidu Map SDK's LatLng (com.baidu.lbsyun:BaiduMapSDK_Map, not served): a position in
// Baidu's BD-09 coordinates.
package com.baidu.mapapi.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
