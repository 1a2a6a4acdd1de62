package com.dalvedor.android.biz.customer.kacm.details.thiz.presenter;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpPresenter;
import com.dalvedor.android.biz.customer.kacm.details.thiz.model.IKACustomerDetailsModel;
import com.dalvedor.android.biz.customer.kacm.details.thiz.view.IKACustomerDetailsView;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000e\n\0\bf\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001J\u0018\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\tH&\u00a8\u0006\n", d2 = {"Lcom/dalvedor/android/biz/customer/kacm/details/thiz/presenter/IKACustomerDetailsPresenter;",
        "Lcom/dalvedor/android/biz/common/mvp/IDalvedorMvpPresenter;",
        "Lcom/dalvedor/android/biz/customer/kacm/details/thiz/model/IKACustomerDetailsModel;",
        "Lcom/dalvedor/android/biz/customer/kacm/details/thiz/view/IKACustomerDetailsView;", "fetchData", "", "customerID",
        "", "pkRealCompany", "", "module-biz-customer_release"}, xi = 48)
public interface IKACustomerDetailsPresenter extends IDalvedorMvpPresenter<IKACustomerDetailsModel, IKACustomerDetailsView> {

    void fetchData(int customerID, String pkRealCompany);
}
