/*
 * The two results its presenter reports for one visit record: the loaded details together with the
 * visit key they were asked for, or a request error, which the implementation shows as its error
 * state.
 */
package com.dalvedor.android.biz.customer.visit.physicalcompany.storevisitrecorddetails.view;

import com.dalvedor.android.base.http.exception.ApiException;
import com.dalvedor.android.base.mvp.Model2;
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView;
import com.dalvedor.android.biz.today.api.model.StoreVisitDetails;

/**
 * The store-visit record screen, as its presenter drives it.
 */
public interface StoreVisitRecordDetailsView extends IDalvedorMvpView<Model2> {
    void showStoreVisitDetails(StoreVisitDetails data, String pkRealCompanyStoreVisit);

    void showError(ApiException e);
}
