package com.dalvedor.android.biz.office.workorder.create.model;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;

import io.reactivex.Observable;

import kotlin.Metadata;

import java.util.Map;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0$\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010$\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001J\"\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u00032\u0012\u0010\u0005\u001a\u000e\u0012\u0004\u0012\u00020\u0007\u0012\u0004\u0012\u00020\u00040\u0006H&J\u000e\u0010\b\u001a\b\u0012\u0004\u0012\u00020\t0\u0003H&\u00a8\u0006\n", d2 = {"Lcom/dalvedor/android/biz/office/workorder/create/model/IWorkOrderCreateModel;", "Lcom/dalvedor/android/biz/common/mvp/IDalvedorMvpModel;", "addWorkOrder", "Lio/reactivex/Observable;", "", "params", "", "", "getWorkOrderBaseData", "Lcom/dalvedor/android/biz/office/workorder/create/model/WorkOrderBaseData;", "module-biz-office_release"}, xi = 48)
public abstract interface IWorkOrderCreateModel extends IDalvedorMvpModel {
    public abstract Observable<WorkOrderBaseData> getWorkOrderBaseData();
    public abstract Observable<Object> addWorkOrder(Map<String, ? extends Object> params);

}
