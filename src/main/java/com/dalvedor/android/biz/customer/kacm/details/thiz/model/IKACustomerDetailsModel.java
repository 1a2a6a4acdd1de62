/*
 * Declares the two queries the details presenter needs, both keyed by the company key: the
 * customer's details, which also take the customer ID, and the related stores, each returned as an
 * RxJava Observable.
 */
package com.dalvedor.android.biz.customer.kacm.details.thiz.model;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;
import com.dalvedor.android.biz.customer.visit.physicalcompany.model.PhysicalCompanyStore;

import io.reactivex.Observable;

import java.util.List;

/**
 * Description:    Model层接口
 *
 */
public abstract interface IKACustomerDetailsModel extends IDalvedorMvpModel {

    public abstract Observable<KACustomerDetails> getKACustomerDetails(int customerID, String pkRealCompany);

    public abstract Observable<List<PhysicalCompanyStore>> getRelatedStoreList(String pkRealCompany);
}
