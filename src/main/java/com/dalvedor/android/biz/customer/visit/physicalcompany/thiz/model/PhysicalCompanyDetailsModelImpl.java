/*
 * Gets the details by handing the key to the customer-visit API service instance, which is built
 * from the application context. Nothing is cached or mapped here. The Observable is returned as it
 * is, and the presenter chooses the threads.
 */
package com.dalvedor.android.biz.customer.visit.physicalcompany.thiz.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.customer.visit.api.CustomerVisitApiService;
import com.dalvedor.android.biz.customer.visit.physicalcompany.model.PhysicalCompanyDetails;

import io.reactivex.Observable;

public final class PhysicalCompanyDetailsModelImpl extends DalvedorMvpModel
        implements IPhysicalCompanyDetailsModel {

    @Override
    public Observable<PhysicalCompanyDetails> getPhysicalCompanyDetails(String pkRealCompany) {
        return CustomerVisitApiService.Companion.getInstance(
                BizApplication.Companion.getContext()).getPhysicalCompanyDetails(pkRealCompany);
    }

}
