/*
 * Declares what the map presenter can ask of the map page: its root view and map object, locating
 * the user, switching city, drawing the dots, showing a tapped company's card or its order's
 * details, and moving to a city's position. It also takes resume, pause, destroy and activity
 * results from the host, since the map widget has to follow the screen's lifecycle.
 */
package com.dalvedor.android.biz.today.businessdispatch.map.view;

import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;
import com.dalvedor.android.base.http.exception.RespException;
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.model.Cities;
import com.dalvedor.android.biz.today.businessdispatch.details.thiz.model.BusinessDetails;
import com.dalvedor.android.biz.today.businessdispatch.map.model.BusinessWorkOrderMapDot;
import com.dalvedor.android.biz.today.businessdispatch.map.presenter.BusinessWorkOrderMapEventListener;
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlan;

import java.util.List;

/** The map page of the work-order screen. */
public interface BusinessWorkOrderMapView extends IDalvedorMvpView<BusinessWorkOrderMapEventListener> {
    View getView();

    /**
     * Hands the presenter the map object itself, so it can work on the map without going through
     * this interface's other methods.
     */
    BaiduMap getBaiduMap();

    void startLocation();

    void updateCity(Cities city);

    void refresh();

    void setData(List<BusinessWorkOrderMapDot> workOrderMapDotAllList);

    void onFailure(RespException e);

    void onResume();

    void onPause();

    void onDestroy();

    void setCompanyMapDetails(VisitPlan.VisitPlanModel data);

    void setWorkOrderDetail(BusinessDetails data);

    void setCityLatLng(LatLng latLng);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
