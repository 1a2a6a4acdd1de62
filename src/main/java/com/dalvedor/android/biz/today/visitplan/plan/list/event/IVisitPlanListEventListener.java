package com.dalvedor.android.biz.today.visitplan.plan.list.event;

import com.dalvedor.android.base.mvp.MvpEventListener;

import kotlin.Metadata;

@Metadata(k = 1, mv = {1, 5, 1}, d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\0\bf\u0018\u00002\u00020\u0001J\u0018\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u0004\u001a\u00020\u00052\u0006\u0010\u0006\u001a\u00020\u0007H&\u00a8\u0006\b", d2 = {"Lcom/dalvedor/android/biz/today/visitplan/plan/list/presenter/IVisitPlanListEventListener;", "Lcom/dalvedor/android/base/mvp/MvpEventListener;", "fetchCompanyVisitPlanListEvent", "", "date", "", "pageIndex", "", "module-biz-today_release"}, xi = 48)
public abstract interface IVisitPlanListEventListener extends MvpEventListener {
    public abstract void fetchCompanyVisitPlanListEvent(String date, int pageIndex);
}
