package com.dalvedor.android.biz.today.visitplan.edit.thiz.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.today.visitplan.api.VisitPlanApiService;
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlan;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.Observable;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u00012\u00020\u0002B\u0005\u00a2\u0006\u0002\u0010\u0003J\u0016\u0010\u0004\u001a\b\u0012\u0004\u0012\u00020\u00060\u00052\u0006\u0010\u0007\u001a\u00020\bH\u0016\u00a8\u0006\t", d2 = {"Lcom/dalvedor/android/biz/today/visitplan/edit/thiz/model/VisitPlanEditModelImpl;", "Lcom/dalvedor/android/biz/common/mvp/DalvedorMvpModel;", "Lcom/dalvedor/android/biz/today/visitplan/edit/thiz/model/IVisitPlanEditModel;", "()V", "visitPlanEdit", "Lio/reactivex/Observable;", "", "visitPlan", "Lcom/dalvedor/android/biz/today/visitplan/plan/list/model/VisitPlan$VisitPlanModel;", "module-biz-today_release"}, xi = 48)
public final class VisitPlanEditModelImpl extends DalvedorMvpModel implements IVisitPlanEditModel {
    @Override
    public Observable<Object> visitPlanEdit(VisitPlan.VisitPlanModel visitPlan) {
        Intrinsics.checkNotNullParameter((Object) visitPlan, "visitPlan");
        return VisitPlanApiService.Companion.getInstance(BizApplication.Companion.getContext()).visitPlanEdit(visitPlan);
    }
}
