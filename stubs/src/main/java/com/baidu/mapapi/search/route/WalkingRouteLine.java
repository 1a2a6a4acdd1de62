// Stands in for Baidu Map SDK's WalkingRouteLine (com.baidu.lbsyun:BaiduMapSDK_Search, not served).
package com.baidu.mapapi.search.route;

public class WalkingRouteLine extends RouteLine {
}
