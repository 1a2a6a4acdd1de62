package com.dalvedor.android.biz.today.visitplan.edit.thiz.presenter;

import com.dalvedor.android.base.mvp.MvpEventListener;
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlan;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001J\u0010\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u0005H&\u00a8\u0006\u0006", d2 = {"Lcom/dalvedor/android/biz/today/visitplan/edit/thiz/presenter/IVisitPlanEditEventListener;", "Lcom/dalvedor/android/base/mvp/MvpEventListener;", "visitPlanEditEvent", "", "visitPlan", "Lcom/dalvedor/android/biz/today/visitplan/plan/list/model/VisitPlan$VisitPlanModel;", "module-biz-today_release"}, xi = 48)
public abstract interface IVisitPlanEditEventListener extends MvpEventListener {
    public abstract void visitPlanEditEvent(VisitPlan.VisitPlanModel visitPlanModel);
}
