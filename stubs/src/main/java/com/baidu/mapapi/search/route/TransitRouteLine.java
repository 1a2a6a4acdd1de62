// Stands in for Baidu Map SDK's TransitRouteLine (com.baidu.lbsyun:BaiduMapSDK_Search, not served).
package com.baidu.mapapi.search.route;

public class TransitRouteLine extends RouteLine {
}
