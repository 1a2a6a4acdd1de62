package com.dalvedor.android.biz.today.visitplan.plan.list.event;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpPresenter;
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlanListModel;
import com.dalvedor.android.biz.today.visitplan.plan.list.view.IVisitPlanListView;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u0018\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\bf\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001J\b\u0010\u0004\u001a\u00020\u0005H&\u00a8\u0006\u0006", d2 = {"Lcom/dalvedor/android/biz/today/visitplan/plan/list/presenter/IVisitPlanListPresenter;", "Lcom/dalvedor/android/biz/common/mvp/IDalvedorMvpPresenter;", "Lcom/dalvedor/android/biz/today/visitplan/plan/list/model/IVisitPlanListModel;", "Lcom/dalvedor/android/biz/today/visitplan/plan/list/view/IVisitPlanListView;", "refresh", "", "module-biz-today_release"}, xi = 48)
public abstract interface IVisitPlanListPresenter extends IDalvedorMvpPresenter<VisitPlanListModel, IVisitPlanListView> {
    public abstract void refresh();
}
