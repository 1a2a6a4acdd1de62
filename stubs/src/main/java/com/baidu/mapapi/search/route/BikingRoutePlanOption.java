// Stands in for Baidu Map SDK's BikingRoutePlanOption (com.baidu.lbsyun:BaiduMapSDK_Search, not served).
package com.baidu.mapapi.search.route;

public class BikingRoutePlanOption extends RoutePlanOption<BikingRoutePlanOption> {
}
