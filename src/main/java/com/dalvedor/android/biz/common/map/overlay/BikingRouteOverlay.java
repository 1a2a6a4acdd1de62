package com.dalvedor.android.biz.common.map.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.route.BikingRouteLine;

/** The biking route between two planned customers. */
public class BikingRouteOverlay extends RouteOverlay<BikingRouteLine> {
    public BikingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap, 0xFF4CAF50);
    }
}
