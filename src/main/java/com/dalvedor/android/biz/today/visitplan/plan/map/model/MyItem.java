/*
 * Pairs a visit plan with a map position and a marker icon so the clustering code can use it
 * through ClusterItem. The position and icon are fixed at construction. The plan reference can be
 * replaced later through its setter.
 */
package com.dalvedor.android.biz.today.visitplan.plan.map.model;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;
import com.dalvedor.android.base.http.Model;
import com.dalvedor.android.biz.common.map.clusterutil.clustering.ClusterItem;

public final class MyItem extends Model implements ClusterItem {
    private LatLng latLng;
    private BitmapDescriptor icon;
    private VisitPlanMap visitPlan;

    public final VisitPlanMap getVisitPlan() {
        return this.visitPlan;
    }

    public final void setVisitPlan(VisitPlanMap visitPlan) {
        this.visitPlan = visitPlan;
    }

    @Override
    public BitmapDescriptor getBitmapDescriptor() {
        return this.icon;
    }

    @Override
    public LatLng getPosition() {
        return this.latLng;
    }

    public MyItem(LatLng latLng, BitmapDescriptor icon, VisitPlanMap visitPlan) {
        this.latLng = latLng;
        this.icon = icon;
        this.visitPlan = visitPlan;
    }

    /**
     * Leaves position, icon and plan null. Nothing can set the position or icon afterwards, so
     * getPosition and getBitmapDescriptor keep returning null for such an item, and only the plan
     * can be filled in later.
     */
    public MyItem() {
        this(null, null, null);
    }
}
