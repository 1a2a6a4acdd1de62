// Stands in for Baidu Map SDK's UiSettings (com.baidu.lbsyun:BaiduMapSDK_Map, not served): whether the map answers gestures.
package com.baidu.mapapi.map;

public final class UiSettings {
    boolean gesturesEnabled = true;

    public void setAllGesturesEnabled(boolean enabled) {
        gesturesEnabled = enabled;
    }
}
