// Stands in for Baidu Map SDK's OverlayOptions (com.baidu.lbsyun:BaiduMapSDK_Map, not served): what is added to the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay create();
}
