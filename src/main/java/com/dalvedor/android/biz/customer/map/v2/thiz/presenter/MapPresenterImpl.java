/*
 * Connects the map view to its model: on attach it registers a listener whose events start reverse
 * geocoding or model requests, then initializes the view. Model requests run on the io scheduler,
 * report back on the main thread and are registered through addDisposable. Reverse geocoding uses
 * one GeoCoder, created on first use, reused afterwards and destroyed on detach. The shared
 * pontType field, set by each center-point event, decides how a geocode result is used and whether
 * a city lookup shows the whole Cities object or only its city key.
 */
package com.dalvedor.android.biz.customer.map.v2.thiz.presenter;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.dalvedor.android.base.http.RespHandler;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.mvp.MvpView;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter;
import com.dalvedor.android.biz.customer.map.v2.store.model.MapStoreTag;
import com.dalvedor.android.biz.customer.map.v2.store.model.MapStoreVisitRecord;
import com.dalvedor.android.biz.customer.map.v2.thiz.model.IMapModel;
import com.dalvedor.android.biz.customer.map.v2.thiz.model.MapPoint;
import com.dalvedor.android.biz.customer.map.v2.thiz.view.IMapView;
import com.dalvedor.android.biz.model.Cities;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public final class MapPresenterImpl extends DalvedorMvpPresenter<IMapModel, IMapView> implements IMapPresenter {
    /**
     * Created on the first center-point event; its listener reads pontType when the result
     * arrives, so a newer event changes the mode for a result still pending.
     */
    private GeoCoder mGeoCoder;
    private IMapView mView;
    // 0: show the resolved address; otherwise resolve the city of the location
    private int pontType;

    @Override
    protected void onAttach() {
        MvpView component = getView(IMapView.class);
        IMapView iMapView = (IMapView) component;
        // Stored before any listener is registered, because every callback below reaches the view
        // through this field.
        this.mView = iMapView;
        iMapView.addEventListener(new MapEventListener() {
            @Override
            public void getAddressByCenterPointLatLng(LatLng latLng, int pointType) {
                // Stored in the field because the asynchronous geocode callback reads the field,
                // not this argument.
                pontType = pointType;
                getAddressByLatLng(latLng);
            }

            @Override
            public void getMapPointDataEvent(Map<String, ? extends Object> params) {
                getMapPointData(params);
            }

            @Override
            public void getMapPointDetailsEvent(String pkRealCompanyStore) {
                getMapPointDetails(pkRealCompanyStore);
            }

            @Override
            public void getMapTagDetailsEvent(String pkRealCompanyStore) {
                getMapTagDetails(pkRealCompanyStore);
            }

            @Override
            public void getCitiesByCityNameEvent(String city) {
                getCitiesByCityName(city);
            }
        });
        // initView runs only after the listener is attached, so any event the view raises while
        // initializing already reaches the presenter.
        iMapView = this.mView;
        iMapView.initView();
    }

    @Override
    protected void onDetach() {
        super.onDetach();
        GeoCoder geoCoder = this.mGeoCoder;
        // The GeoCoder exists only if a center-point event has arrived, hence the null check.
        if (geoCoder != null) {
            geoCoder.destroy();
        }
    }

    private final void getAddressByLatLng(LatLng latLng) {
        IMapView iMapView = this.mView;
        // This loading indicator is hidden only by the reverse-geocode callback, on success or
        // failure.
        iMapView.showLoading();
        if (this.mGeoCoder == null) {
            this.mGeoCoder = GeoCoder.newInstance();
            GeoCoder geoCoder = this.mGeoCoder;
            geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    // In mode 0 the view receives the result, or null when the result is missing
                    // or carries an error, so showAddress must handle null.
                    if (pontType == 0) {
                        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                            mView.showAddress(result);
                        } else {
                            mView.showAddress(null);
                        }
                    } else if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                        String city = result.getAddressDetail().city;
                        getCitiesByCityName(city);
                    }
                    // Runs before the chained city lookup completes, so the loading indicator does
                    // not cover that request.
                    mView.hideLoading();
                }

                @Override
                public void onGetGeoCodeResult(GeoCodeResult result) {
                }
            });
        }
        GeoCoder geoCoder2 = this.mGeoCoder;
        if (geoCoder2 != null) {
            // Asks for the first page (0) with a page size of 100.
            geoCoder2.reverseGeoCode(new ReverseGeoCodeOption().location(latLng).pageNum(0).pageSize(100));
        }
    }

    private final void getMapPointData(Map<String, ? extends Object> map) {
        // Unlike the detail requests, this one shows no loading indicator.
        addDisposable(getModel().getMapPointData(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<List<MapPoint>>() {
            @Override
            public void onSuccess(List<MapPoint> data) {
                mView.showMapPoints(data);
            }

            @Override
            public void onFailure(ApiException e) {
                mView.showError(e.getMessage());
            }
        }));
    }

    private final void getMapPointDetails(String pkRealCompanyStore) {
        addDisposable(getModel().getMapPointDetails(pkRealCompanyStore).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<MapStoreVisitRecord>() {
            // onStart shows the indicator, and each outcome hides it before showing data or the
            // error.
            @Override
            public void onStart() {
                mView.showLoading();
            }

            @Override
            public void onSuccess(MapStoreVisitRecord data) {
                mView.hideLoading();
                mView.showMapPointDetails(data);
            }

            @Override
            public void onFailure(ApiException e) {
                mView.hideLoading();
                mView.showError(e.getMessage());
            }
        }));
    }

    private final void getMapTagDetails(String pkRealCompanyStore) {
        // Follows the same loading and error pattern as getMapPointDetails, for the tag details.
        addDisposable(getModel().getMapTagDetails(pkRealCompanyStore).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<MapStoreTag>() {
            @Override
            public void onStart() {
                mView.showLoading();
            }

            @Override
            public void onSuccess(MapStoreTag data) {
                mView.hideLoading();
                mView.showMapTagDetails(data);
            }

            @Override
            public void onFailure(ApiException e) {
                mView.hideLoading();
                mView.showError(e.getMessage());
            }
        }));
    }

    private final void getCitiesByCityName(String cityName) {
        addDisposable(getModel().getCitiesByCityName(cityName).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new RespHandler<Cities>() {
            @Override
            public void onSuccess(Cities data) {
                // pontType is read when the response arrives: mode 0 passes the whole Cities
                // object, any other mode passes only the city key as a string. Lookups started
                // from the geocode path always run in a nonzero mode.
                if (pontType == 0) {
                    mView.showCities(data);
                } else {
                    String pkCity = data.getPKCity().toString();
                    mView.showPkCity(pkCity);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                // The view always gets the same fixed message here; the exception's own message is
                // not used.
                mView.showError("\u83b7\u53d6\u57ce\u5e02\u5931\u8d25");
            }
        }));
    }
}
