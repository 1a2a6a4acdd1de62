/*
 * Declares what the map screen's view must do, in two layers. The abstract methods are what an
 * implementer writes: lifecycle and result callbacks, data setters and fetchData. The default
 * methods are the names the presenter calls, and each one simply forwards to one abstract method.
 * To change what the presenter triggers, change the abstract method behind it.
 */
package com.dalvedor.android.biz.customer.map.v2.thiz.view;

import android.content.Intent;

import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.customer.map.v2.store.model.MapStoreTag;
import com.dalvedor.android.biz.customer.map.v2.store.model.MapStoreVisitRecord;
import com.dalvedor.android.biz.customer.map.v2.thiz.model.MapPoint;
import com.dalvedor.android.biz.customer.map.v2.thiz.presenter.IMapEventListener;
import com.dalvedor.android.biz.model.Cities;

import java.util.List;

/**
 * The map screen: the view's own methods, and the presenter's names for them.
 */
public interface IMapView extends IDalvedorMvpView<IMapEventListener> {
    void onResume();

    void onPause();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void setLocationCity(Cities city);

    void fetchData();

    void setPkCity(String pkCity);

    void setAddressTagData(ReverseGeoCodeResult data);

    void setMapPointData(List<MapPoint> data);

    void setMapPointDetails(MapStoreVisitRecord data);

    void setMapTagDetails(MapStoreTag data);

    /**
     * Passes the listener to setModel from IDalvedorMvpView, so the presenter's events object
     * becomes the view's model.
     */
    default void addEventListener(IMapEventListener listener) {
        setModel(listener);
    }

    /**
     * Only calls fetchData, so an implementer's fetchData is what starts loading.
     */
    default void initView() {
        fetchData();
    }

    default void showAddress(ReverseGeoCodeResult result) {
        setAddressTagData(result);
    }

    /**
     * Forwards the presenter's points list unchanged to setMapPointData.
     */
    default void showMapPoints(List<MapPoint> data) {
        setMapPointData(data);
    }

    default void showMapPointDetails(MapStoreVisitRecord data) {
        setMapPointDetails(data);
    }

    default void showMapTagDetails(MapStoreTag data) {
        setMapTagDetails(data);
    }

    default void showCities(Cities city) {
        setLocationCity(city);
    }

    default void showPkCity(String pkCity) {
        setPkCity(pkCity);
    }

    /**
     * Errors go to showToast from the parent interface; nothing else is shown.
     */
    default void showError(String message) {
        showToast(message);
    }
}
