/*
 * Declares the map page's view, which raises IVisitPlanMapViewEvent toward its presenter. It
 * places the plan's customers and a default company on the BaiduMap, shows a customer's card
 * overlay or details, follows a chosen city or coordinates, and reports errors as messages or
 * ApiException. It has no lifecycle of its own, so the owner must forward resume, pause, destroy
 * and activity results.
 */
package com.dalvedor.android.biz.today.visitplan.plan.map.impl;

import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.model.Cities;
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlan;
import com.dalvedor.android.biz.today.visitplan.plan.map.model.VisitPlanMap;
import com.dalvedor.android.biz.today.visitplan.plan.map.presenter.IVisitPlanMapViewEvent;

import java.util.List;

public interface IVisitPlanMapView extends IDalvedorMvpView<IVisitPlanMapViewEvent> {
    void setDefaultCompany(int planID, double latitude, double longitude, List<VisitPlan.VisitPlanModel> list);

    void showMessage(String msg);

    View getMapView();

    BaiduMap getBaiduMap();

    int getRoutePlanWay();

    void updateCity(Cities cities);

    void refresh();

    void setVisitPlanAllList(List<VisitPlanMap> visitPlanAllList);

    void onFailure(ApiException e);

    void onResume();

    void onPause();

    void onDestroy();

    void addCustomerCardOverlay(VisitPlan.VisitPlanModel data, boolean isLastVisitCompany);

    void showCustomerDetail(VisitPlan.VisitPlanModel data);

    void setCityLatLng(LatLng latLng);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
