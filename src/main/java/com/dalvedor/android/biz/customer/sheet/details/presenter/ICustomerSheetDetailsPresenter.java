package com.dalvedor.android.biz.customer.sheet.details.presenter;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpPresenter;
import com.dalvedor.android.biz.customer.sheet.details.model.ICustomerSheetDetailsModel;
import com.dalvedor.android.biz.customer.sheet.details.view.ICustomerSheetDetailsView;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001\u00a8\u0006\u0004", d2 = {"Lcom/dalvedor/android/biz/customer/sheet/details/presenter/ICustomerSheetDetailsPresenter;", "Lcom/dalvedor/android/biz/common/mvp/IDalvedorMvpPresenter;", "Lcom/dalvedor/android/biz/customer/sheet/details/model/ICustomerSheetDetailsModel;", "Lcom/dalvedor/android/biz/customer/sheet/details/view/ICustomerSheetDetailsView;", "module-biz-customer_release"}, xi = 48)
public interface ICustomerSheetDetailsPresenter extends IDalvedorMvpPresenter<ICustomerSheetDetailsModel, ICustomerSheetDetailsView> {
}
