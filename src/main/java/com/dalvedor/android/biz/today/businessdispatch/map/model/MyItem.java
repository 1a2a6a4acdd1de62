package com.dalvedor.android.biz.today.businessdispatch.map.model;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;
import com.dalvedor.android.base.http.Model;
import com.dalvedor.android.biz.common.map.clusterutil.clustering.ClusterItem;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\"\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\b\u0018\u00002\u00020\u00012\u00020\u0002B%\u0012\n\b\u0002\u0010\u0003\u001a\u0004\u0018\u00010\u0004\u0012\n\b\u0002\u0010\u0005\u001a\u0004\u0018\u00010\u0006\u0012\u0006\u0010\u0007\u001a\u00020\b\u00a2\u0006\u0002\u0010\tJ\n\u0010\u000e\u001a\u0004\u0018\u00010\u0006H\u0016J\n\u0010\u000f\u001a\u0004\u0018\u00010\u0004H\u0016R\u001a\u0010\u0007\u001a\u00020\bX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\n\u0010\u000b\"\u0004\b\f\u0010\rR\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u0010", d2 = {"Lcom/dalvedor/android/biz/today/businessdispatch/map/model/MyItem;", "Lcom/dalvedor/android/base/http/Model;", "Lcom/dalvedor/android/biz/common/map/clusterutil/clustering/ClusterItem;", "latLng", "Lcom/baidu/mapapi/model/LatLng;", "icon", "Lcom/baidu/mapapi/map/BitmapDescriptor;", "businessWorkOrderMapDot", "Lcom/dalvedor/android/biz/today/businessdispatch/map/model/BusinessWorkOrderMapDot;", "(Lcom/baidu/mapapi/model/LatLng;Lcom/baidu/mapapi/map/BitmapDescriptor;Lcom/dalvedor/android/biz/today/businessdispatch/map/model/BusinessWorkOrderMapDot;)V", "getBusinessWorkOrderMapDot", "()Lcom/dalvedor/android/biz/today/businessdispatch/map/model/BusinessWorkOrderMapDot;", "setBusinessWorkOrderMapDot", "(Lcom/dalvedor/android/biz/today/businessdispatch/map/model/BusinessWorkOrderMapDot;)V", "getBitmapDescriptor", "getPosition", "module-biz-today_release"}, xi = 48)
public final class MyItem extends Model implements ClusterItem {
    private LatLng latLng;
    private BitmapDescriptor icon;
    private BusinessWorkOrderMapDot businessWorkOrderMapDot;

    public MyItem(LatLng latLng, BitmapDescriptor icon, BusinessWorkOrderMapDot businessWorkOrderMapDot) {
        super();
        Intrinsics.checkNotNullParameter(businessWorkOrderMapDot, "businessWorkOrderMapDot");
        this.latLng = latLng;
        this.icon = icon;
        this.businessWorkOrderMapDot = businessWorkOrderMapDot;
    }

    // Default-arguments constructor: set bits in mask replace latLng / icon with null
    public MyItem(LatLng latLng, BitmapDescriptor icon, BusinessWorkOrderMapDot businessWorkOrderMapDot, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : latLng, (mask & 2) != 0 ? null : icon, businessWorkOrderMapDot);
    }

    public final BusinessWorkOrderMapDot getBusinessWorkOrderMapDot() {
        return this.businessWorkOrderMapDot;
    }

    public final void setBusinessWorkOrderMapDot(BusinessWorkOrderMapDot businessWorkOrderMapDot) {
        Intrinsics.checkNotNullParameter(businessWorkOrderMapDot, "<set-?>");
        this.businessWorkOrderMapDot = businessWorkOrderMapDot;
    }

    @Override
    public BitmapDescriptor getBitmapDescriptor() {
        return this.icon;
    }

    @Override
    public LatLng getPosition() {
        return this.latLng;
    }
}
