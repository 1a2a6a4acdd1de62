// Stands in for Baidu Map SDK's SearchResult (com.baidu.lbsyun:BaiduMapSDK_Search, not served): the outcome of a search.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public ERRORNO error = ERRORNO.NO_ERROR;

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }
}
