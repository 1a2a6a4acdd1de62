package com.dalvedor.android.biz.customer.customertask.pre.edit.thiz.presenter;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpPresenter;
import com.dalvedor.android.biz.customer.customertask.pre.edit.thiz.model.IPreSaleTaskEditModel;
import com.dalvedor.android.biz.customer.customertask.pre.edit.thiz.view.IPreSaleTaskEditView;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\0\bf\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001J\u0010\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u0007H&\u00a8\u0006\b", d2 = {"Lcom/dalvedor/android/biz/customer/customertask/pre/edit/thiz/presenter/IPreSaleTaskEditPresenter;", "Lcom/dalvedor/android/biz/common/mvp/IDalvedorMvpPresenter;", "Lcom/dalvedor/android/biz/customer/customertask/pre/edit/thiz/model/IPreSaleTaskEditModel;", "Lcom/dalvedor/android/biz/customer/customertask/pre/edit/thiz/view/IPreSaleTaskEditView;", "init", "", "taskID", "", "module-biz-customer_release"}, xi = 48)
public interface IPreSaleTaskEditPresenter extends IDalvedorMvpPresenter<IPreSaleTaskEditModel, IPreSaleTaskEditView> {
    void init(int taskID);
}
