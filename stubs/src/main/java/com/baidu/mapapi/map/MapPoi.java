// Stands in for Baidu Map SDK's MapPoi (com.baidu.lbsyun:BaiduMapSDK_Map, not served): a point of interest of the base map.
// The plain map draws none, so none is ever reported.
package com.baidu.mapapi.map;

public final class MapPoi {

    private MapPoi() {
    }
}
