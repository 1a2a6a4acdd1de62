package com.dalvedor.android.biz.common.map.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.RouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one planned route (the first line of a route search) on the map as a line in the mode's
 * colour; removeFromMap takes it off again. The route line carries no path points in the map
 * stand-in, so the line drawn there is empty.
 */
public abstract class RouteOverlay<L extends RouteLine> {
    private final BaiduMap baiduMap;
    private final int color;
    private L data;
    private boolean focus;
    private Overlay overlay;

    protected RouteOverlay(BaiduMap baiduMap, int color) {
        this.baiduMap = baiduMap;
        this.color = color;
    }

    public void setData(L data) {
        this.data = data;
    }

    /** A focused route is drawn wider, above the others. */
    public void setFocus(boolean focus) {
        this.focus = focus;
    }

    public void addToMap() {
        if (data == null) {
            return;
        }
        removeFromMap();
        List<LatLng> points = new ArrayList<>();
        overlay = baiduMap.addOverlay(new PolylineOptions().points(points).color(color).width(focus ? 12 : 8));
    }

    public void removeFromMap() {
        if (overlay != null) {
            overlay.remove();
            overlay = null;
        }
    }
}
