// Stands in for Baidu Map SDK's GeoCodeResult (com.baidu.lbsyun:BaiduMapSDK_Search, not served): the result of a forward geocode,
// which the code never asks for.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
