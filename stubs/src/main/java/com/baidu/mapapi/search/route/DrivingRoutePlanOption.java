// Stands in for Baidu Map SDK's DrivingRoutePlanOption (com.baidu.lbsyun:BaiduMapSDK_Search, not served).
package com.baidu.mapapi.search.route;

public class DrivingRoutePlanOption extends RoutePlanOption<DrivingRoutePlanOption> {
}
