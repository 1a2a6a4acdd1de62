// Stands in for Baidu Map SDK's DrivingRouteResult (com.baidu.lbsyun:BaiduMapSDK_Search, not served): the route lines found (none
// here: the result reports RESULT_NOT_FOUND).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DrivingRouteResult extends SearchResult {
    private List<DrivingRouteLine> routeLines;

    public List<DrivingRouteLine> getRouteLines() {
        return routeLines;
    }
}
