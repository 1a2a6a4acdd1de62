package com.dalvedor.android.biz.today.visitplan.edit.thiz.model;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlan;

import kotlin.Metadata;

import io.reactivex.Observable;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u001a\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001J\u0016\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00040\u00032\u0006\u0010\u0005\u001a\u00020\u0006H&\u00a8\u0006\u0007", d2 = {"Lcom/dalvedor/android/biz/today/visitplan/edit/thiz/model/IVisitPlanEditModel;", "Lcom/dalvedor/android/biz/common/mvp/IDalvedorMvpModel;", "visitPlanEdit", "Lio/reactivex/Observable;", "", "visitPlan", "Lcom/dalvedor/android/biz/today/visitplan/plan/list/model/VisitPlan$VisitPlanModel;", "module-biz-today_release"}, xi = 48)
public abstract interface IVisitPlanEditModel extends IDalvedorMvpModel {
    public abstract Observable<Object> visitPlanEdit(VisitPlan.VisitPlanModel visitPlanModel);
}
