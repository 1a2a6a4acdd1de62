// Stands in for Baidu Map SDK's RoutePlanSearch (com.baidu.lbsyun:BaiduMapSDK_Search, not served): there is no route service
// here, so every search reports, on the main thread, a result with no route lines
// (RESULT_NOT_FOUND).
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Has no masstransitSearch, so onGetMassTransitRouteResult is never called here, unlike with the
 * Baidu SDK.
 */
public class RoutePlanSearch {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /**
     * The option's start and end are never read, while the Baidu SDK sends them to its route
     * service.
     */
    public boolean bikingSearch(BikingRoutePlanOption option) {
        BikingRouteResult result = notFound(new BikingRouteResult());
        return report(() -> listener.onGetBikingRouteResult(result));
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        WalkingRouteResult result = notFound(new WalkingRouteResult());
        return report(() -> listener.onGetWalkingRouteResult(result));
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        TransitRouteResult result = notFound(new TransitRouteResult());
        return report(() -> listener.onGetTransitRouteResult(result));
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        DrivingRouteResult result = notFound(new DrivingRouteResult());
        return report(() -> listener.onGetDrivingRouteResult(result));
    }

    private static <T extends SearchResult> T notFound(T result) {
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        return result;
    }

    private boolean report(Runnable call) {
        handler.post(() -> {
            if (listener != null) {
                call.run();
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
