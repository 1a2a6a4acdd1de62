package com.dalvedor.android.biz.office.workorder.details.thiz.presenter;

import com.dalvedor.android.biz.common.mvp.DalvedorMvpPresenter2;
import com.dalvedor.android.biz.office.workorder.details.thiz.model.IWorkOrderDetailsModel;
import com.dalvedor.android.biz.office.workorder.details.thiz.view.IWorkOrderDetailsView;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\0\bf\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001J\u0010\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u0007H&\u00a8\u0006\b", d2 = {"Lcom/dalvedor/android/biz/office/workorder/details/thiz/presenter/IWorkOrderDetailsPresenter;", "Lcom/dalvedor/android/biz/common/mvp/IDalvedorMvpPresenter;", "Lcom/dalvedor/android/biz/office/workorder/details/thiz/model/IWorkOrderDetailsModel;", "Lcom/dalvedor/android/biz/office/workorder/details/thiz/view/IWorkOrderDetailsView;", "init", "", "id", "", "module-biz-office_release"}, xi = 48)
public interface IWorkOrderDetailsPresenter2 extends DalvedorMvpPresenter2<IWorkOrderDetailsModel, IWorkOrderDetailsView> {
    void init(int workOrderId);
}
