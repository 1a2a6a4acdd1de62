package com.dalvedor.android.biz.customer.visit.physicalcompany.storedetails.presenter;

import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter2;
import com.dalvedor.android.biz.customer.visit.physicalcompany.storedetails.model.PhysicalStoreDetailsModel;
import com.dalvedor.android.biz.customer.visit.physicalcompany.storedetails.view.IPhysicalStoreDetailsView;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\0\bf\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001J\u0010\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u0007H&\u00a8\u0006\b", d2 = {"Lcom/dalvedor/android/biz/customer/visit/physicalcompany/storedetails/presenter/IPhysicalStoreDetailsPresenter;", "Lcom/dalvedor/android/biz/common/mvp/IDalvedorMvpPresenter;", "Lcom/dalvedor/android/biz/customer/visit/physicalcompany/storedetails/model/IPhysicalStoreDetailsModel;", "Lcom/dalvedor/android/biz/customer/visit/physicalcompany/storedetails/view/IPhysicalStoreDetailsView;", "init", "", "pkRealCompanyStore", "", "module-biz-customer_release"}, xi = 48)
public interface PhysicalStoreDetailsPresenter extends DalvedorMvpPresenter2<PhysicalStoreDetailsModel, IPhysicalStoreDetailsView> {
    void init(String pkRealCompanyStore);
}
