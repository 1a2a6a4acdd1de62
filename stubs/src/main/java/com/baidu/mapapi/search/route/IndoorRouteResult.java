// Stands in for Baidu Map SDK's IndoorRouteResult (com.baidu.lbsyun:BaiduMapSDK_Search, not served), which the code never asks
// for.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {
}
