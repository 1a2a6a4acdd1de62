// Stands in for Baidu Map SDK's Overlay (com.baidu.lbsyun:BaiduMapSDK_Map, not served): something the map draws.
package com.baidu.mapapi.map;

public abstract class Overlay {
    BaiduMap map;

    /** Takes the overlay off the map it was added to. */
    public void remove() {
        if (map != null) map.removeOverlay(this);
        map = null;
    }
}
