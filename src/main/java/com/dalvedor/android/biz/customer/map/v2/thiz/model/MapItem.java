package com.dalvedor.android.biz.customer.map.v2.thiz.model;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;
import com.dalvedor.android.base.http.Model;
import com.dalvedor.android.biz.common.map.clusterutil.clustering.ClusterItem;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = {"\0\"\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\b\u0018\u00002\u00020\u00012\u00020\u0002B)\u0012\n\b\u0002\u0010\u0003\u001a\u0004\u0018\u00010\u0004\u0012\n\b\u0002\u0010\u0005\u001a\u0004\u0018\u00010\u0006\u0012\n\b\u0002\u0010\u0007\u001a\u0004\u0018\u00010\b\u00a2\u0006\u0002\u0010\tJ\n\u0010\u000e\u001a\u0004\u0018\u00010\u0006H\u0016J\n\u0010\u000f\u001a\u0004\u0018\u00010\u0004H\u0016R\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001c\u0010\u0007\u001a\u0004\u0018\u00010\bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\n\u0010\u000b\"\u0004\b\f\u0010\r\u00a8\u0006\u0010"}, d2 = {"Lcom/dalvedor/android/biz/customer/map/v2/thiz/model/MapItem;", "Lcom/dalvedor/android/base/http/Model;", "Lcom/dalvedor/android/biz/common/map/clusterutil/clustering/ClusterItem;", "latLng", "Lcom/baidu/mapapi/model/LatLng;", "icon", "Lcom/baidu/mapapi/map/BitmapDescriptor;", "mapPoint", "Lcom/dalvedor/android/biz/customer/map/v2/thiz/model/MapPoint;", "(Lcom/baidu/mapapi/model/LatLng;Lcom/baidu/mapapi/map/BitmapDescriptor;Lcom/dalvedor/android/biz/customer/map/v2/thiz/model/MapPoint;)V", "getMapPoint", "()Lcom/dalvedor/android/biz/customer/map/v2/thiz/model/MapPoint;", "setMapPoint", "(Lcom/dalvedor/android/biz/customer/map/v2/thiz/model/MapPoint;)V", "getBitmapDescriptor", "getPosition", "module-biz-customer_release"}, xi = 48)
public final class MapItem extends Model implements ClusterItem {
    private LatLng latLng;
    private BitmapDescriptor icon;
    private MapPoint mapPoint;

    public final MapPoint getMapPoint() {
        return this.mapPoint;
    }

    public final void setMapPoint(MapPoint mapPoint) {
        this.mapPoint = mapPoint;
    }

    @Override
    public BitmapDescriptor getBitmapDescriptor() {
        return this.icon;
    }

    @Override
    public LatLng getPosition() {
        return this.latLng;
    }

    public MapItem(LatLng latLng, BitmapDescriptor bitmapDescriptor, MapPoint mapPoint) {
        this.latLng = latLng;
        this.icon = bitmapDescriptor;
        this.mapPoint = mapPoint;
    }

    public MapItem(LatLng latLng, BitmapDescriptor bitmapDescriptor, MapPoint mapPoint, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : latLng, (mask & 2) != 0 ? null : bitmapDescriptor, (mask & 4) != 0 ? null : mapPoint);
    }

    public MapItem() {
        this(null, null, null, 7, null);
    }
}
