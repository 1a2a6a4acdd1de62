// Stands in for Baidu Map SDK's Overlay (com.baidu.lbsyun:BaiduMapSDK_Map, not served): something the map draws.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
