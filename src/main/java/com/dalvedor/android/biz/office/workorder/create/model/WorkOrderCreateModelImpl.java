package com.dalvedor.android.biz.office.workorder.create.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.office.workorder.api.WorkOrderApiService;

import io.reactivex.Observable;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010$\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u00012\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003J\"\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00060\u00052\u0012\u0010\u0007\u001a\u000e\u0012\u0004\u0012\u00020\t\u0012\u0004\u0012\u00020\u00060\bH\u0016J\u000e\u0010\n\u001a\b\u0012\u0004\u0012\u00020\u000b0\u0005H\u0016\u00a8\u0006\f", d2 = {"Lcom/dalvedor/android/biz/office/workorder/create/model/WorkOrderCreateModelImpl;", "Lcom/dalvedor/android/biz/common/mvp/DalvedorMvpModel;", "Lcom/dalvedor/android/biz/office/workorder/create/model/IWorkOrderCreateModel;", "()V", "addWorkOrder", "Lio/reactivex/Observable;", "", "params", "", "", "getWorkOrderBaseData", "Lcom/dalvedor/android/biz/office/workorder/create/model/WorkOrderBaseData;", "module-biz-office_release"}, xi = 48)
public final class WorkOrderCreateModelImpl extends DalvedorMvpModel implements IWorkOrderCreateModel {
    @Override
    public Observable<WorkOrderBaseData> getWorkOrderBaseData() {
        return WorkOrderApiService.Companion.getInstance(BizApplication.Companion.getContext()).getWorkOrderBaseData();
    }

    @Override
    public Observable<Object> addWorkOrder(Map<String, ? extends Object> params) {
        Intrinsics.checkNotNullParameter(params, "params");
        return WorkOrderApiService.Companion.getInstance(BizApplication.Companion.getContext()).addWorkOrder(params);
    }
}
