// Stands in for Baidu Map SDK's Marker (com.baidu.lbsyun:BaiduMapSDK_Map, not served): an icon standing on a position, its
// bottom centre on the point.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    final LatLng position;
    final BitmapDescriptor icon;
    final Bundle extraInfo;
    final int yOffset;

    Marker(LatLng position, BitmapDescriptor icon, Bundle extraInfo, int yOffset) {
        this.position = position;
        this.icon = icon;
        this.extraInfo = extraInfo;
        this.yOffset = yOffset;
    }

    public LatLng getPosition() {
        return position;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
