// Stands in for Baidu Map SDK's OnGetSuggestionResultListener (com.baidu.lbsyun:BaiduMapSDK_Search, not served).
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
