/*
 * Fetches visit plans for a date and page index by delegating to the shared API service. It adds
 * no caching or transformation of its own.
 */
package com.dalvedor.android.biz.today.visitplan.plan.list.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.today.visitplan.api.VisitPlanApiService;

import io.reactivex.Observable;

public final class VisitPlanListModelImpl extends DalvedorMvpModel implements VisitPlanListModel {
    @Override
    public Observable<VisitPlan> getCompanyVisitPlanList(String date, int pageIndex) {
        // Passes 10 as the third argument, so callers choose only the date and page index. The
        // service's Observable is returned as is, with no mapping.
        Observable<VisitPlan> visitPlans = VisitPlanApiService.Companion.getInstance(BizApplication.Companion.getContext()).getCompanyVisitPlanList(date, pageIndex, 10);
        return visitPlans;
    }
}
