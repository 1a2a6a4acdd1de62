// Stands in for Baidu Map SDK's GeoCoder (com.baidu.lbsyun:BaiduMapSDK_Search, not served): a reverse geocode answers, on the
// main thread, with the address of the location setting (dalvedor-location.properties: country,
// city, district, street, streetNumber) for the point asked about; there is no map service here.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.LocationSetting;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
        detail.countryName = LocationSetting.get("country", "");
        detail.city = LocationSetting.get("city", "");
        detail.district = LocationSetting.get("district", "");
        detail.street = LocationSetting.get("street", "");
        detail.streetNumber = LocationSetting.get("streetNumber", "");
        ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location,
                detail.city + detail.district + detail.street + detail.streetNumber, detail);
        if (option.location == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        handler.post(() -> {
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
