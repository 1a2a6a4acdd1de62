/*
 * Declares a single operation: loading visit plans for a given date and page index as an
 * Observable of VisitPlan.
 */
package com.dalvedor.android.biz.today.visitplan.plan.list.model;

import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel2;

import io.reactivex.Observable;

public interface VisitPlanListModel extends DalvedorMvpModel2 {
    Observable<VisitPlan> getCompanyVisitPlanList(String date, int pageIndex);
}
