/*
 * Contract for fetching one physical store visit's details by its key, delivered as an RxJava
 * Observable.
 */
package com.dalvedor.android.biz.customer.visit.physicalcompany.storevisitrecorddetails.model;

import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel2;
import com.dalvedor.android.biz.today.api.model.StoreVisitDetails;

import io.reactivex.Observable;

public interface StoreVisitRecordDetailsModel extends DalvedorMvpModel2 {
    Observable<StoreVisitDetails> getPhysicalStoreVisitDetails(String pkRealCompanyStoreVisit);
}
