/*
 * Contract for the one data call: it gives an Observable of the details of the physical company
 * with the given key.
 */
package com.dalvedor.android.biz.customer.visit.physicalcompany.thiz.model;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;
import com.dalvedor.android.biz.customer.visit.physicalcompany.model.PhysicalCompanyDetails;

import io.reactivex.Observable;

public interface IPhysicalCompanyDetailsModel extends IDalvedorMvpModel {
    Observable<PhysicalCompanyDetails> getPhysicalCompanyDetails(String pkRealCompany);
}
