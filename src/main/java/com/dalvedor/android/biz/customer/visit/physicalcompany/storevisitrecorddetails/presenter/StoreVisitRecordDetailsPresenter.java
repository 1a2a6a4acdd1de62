/*
 * Presenter contract for the visit details screen. It fixes the model and view types and adds
 * init, which takes the visit key and starts loading.
 */
package com.dalvedor.android.biz.customer.visit.physicalcompany.storevisitrecorddetails.presenter;

import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter2;
import com.dalvedor.android.biz.customer.visit.physicalcompany.storevisitrecorddetails.model.StoreVisitRecordDetailsModel;
import com.dalvedor.android.biz.customer.visit.physicalcompany.storevisitrecorddetails.view.StoreVisitRecordDetailsView;

public interface StoreVisitRecordDetailsPresenter extends DalvedorMvpPresenter2<StoreVisitRecordDetailsModel, StoreVisitRecordDetailsView> {
    void init(String pkRealCompanyStoreVisit);
}
