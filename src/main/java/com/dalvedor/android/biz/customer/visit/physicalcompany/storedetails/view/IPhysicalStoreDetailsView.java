package com.dalvedor.android.biz.customer.visit.physicalcompany.storedetails.view;

import com.baidu.mapapi.model.LatLng;
import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.mvp.Model2;
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.customer.visit.physicalcompany.model.PhysicalStoreDetails;
import com.dalvedor.android.biz.today.api.model.StoreVisitDetails;

/**
 * The physical store details screen, as its presenter drives it.
 */
public interface IPhysicalStoreDetailsView extends IDalvedorMvpView<Model2> {
    void showPhysicalStoreDetails(PhysicalStoreDetails data);

    void showRequestError(ApiException e);

    void showLocation(LatLng latLng, String address);

    void showError(String message);

    void showProgress();

    /** The store as the check-in takes it: opens the check-in. */
    void showStoreVisitDetails(StoreVisitDetails data);

    void showTrainingTaskCount(int count);
}
