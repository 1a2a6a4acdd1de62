// Stands in for Baidu Map SDK's BikingRouteLine (com.baidu.lbsyun:BaiduMapSDK_Search, not served).
package com.baidu.mapapi.search.route;

public class BikingRouteLine extends RouteLine {
}
