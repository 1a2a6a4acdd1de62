// Stands in for Baidu Map SDK's DrivingRouteLine (com.baidu.lbsyun:BaiduMapSDK_Search, not served).
package com.baidu.mapapi.search.route;

public class DrivingRouteLine extends RouteLine {
}
