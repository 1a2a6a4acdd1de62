// Stands in for Baidu Map SDK's SuggestionSearch (com.baidu.lbsyun:BaiduMapSDK_Search, not served): there is no place search
// here; the one place known is the location setting's (dalvedor-location.properties, as GeoCoder answers), suggested,
// on the main thread, when its address holds the keyword; any other keyword finds nothing.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.LocationSetting;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.Collections;

public class SuggestionSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    private SuggestionSearch() {
    }

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        SuggestionResult result = new SuggestionResult();
        String address = LocationSetting.get("city", "") + LocationSetting.get("district", "")
                + LocationSetting.get("street", "") + LocationSetting.get("streetNumber", "");
        if (option.keyword != null && !option.keyword.isEmpty() && address.contains(option.keyword)) {
            SuggestionResult.SuggestionInfo place = new SuggestionResult.SuggestionInfo();
            place.address = address;
            place.pt = new LatLng(Double.parseDouble(LocationSetting.get("latitude", "0")), Double.parseDouble(LocationSetting.get("longitude", "0")));
            result.suggestions = Collections.singletonList(place);
        } else {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        handler.post(() -> {
            if (listener != null) {
                listener.onGetSuggestionResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
