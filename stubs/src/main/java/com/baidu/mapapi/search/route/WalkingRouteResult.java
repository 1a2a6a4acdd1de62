// Stands in for Baidu Map SDK's WalkingRouteResult (com.baidu.lbsyun:BaiduMapSDK_Search, not served): the route lines found (none
// here: the result reports RESULT_NOT_FOUND).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class WalkingRouteResult extends SearchResult {
    private List<WalkingRouteLine> routeLines;

    public List<WalkingRouteLine> getRouteLines() {
        return routeLines;
    }
}
