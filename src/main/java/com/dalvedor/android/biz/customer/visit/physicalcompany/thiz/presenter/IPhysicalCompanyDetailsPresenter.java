/*
 * Presenter contract that ties the details model to the details view. It adds init, which takes
 * the key of the company to load.
 */
package com.dalvedor.android.biz.customer.visit.physicalcompany.thiz.presenter;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpPresenter;
import com.dalvedor.android.biz.customer.visit.physicalcompany.thiz.model.IPhysicalCompanyDetailsModel;
import com.dalvedor.android.biz.customer.visit.physicalcompany.thiz.view.PhysicalCompanyDetailsView;

public interface IPhysicalCompanyDetailsPresenter
        extends IDalvedorMvpPresenter<IPhysicalCompanyDetailsModel, PhysicalCompanyDetailsView> {
    void init(String pkRealCompany);
}
