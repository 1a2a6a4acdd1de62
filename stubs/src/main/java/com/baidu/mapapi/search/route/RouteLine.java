// Part of the Baidu Map SDK stand-in (com.baidu.lbsyun:BaiduMapSDK_Search, not served): what every route line tells,
// its duration (seconds) and distance (metres).
package com.baidu.mapapi.search.route;

public abstract class RouteLine {
    int duration;
    int distance;

    public int getDuration() {
        return duration;
    }

    public int getDistance() {
        return distance;
    }
}
