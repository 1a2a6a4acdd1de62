/*
 * Holds the server calls behind the screen's actions, each as an Observable: cancel a plan by ID,
 * check the last company not yet left, sign in as a companion, and leave a store.
 */
package com.dalvedor.android.biz.today.visitplan.plan.thiz.model;

import com.dalvedor.android.base.mvp.Releasable;
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlan;

import java.util.Map;

import io.reactivex.Observable;

public interface IVisitPlanModel extends Releasable {
    Observable<Object> visitPlanCancel(int planID);

    Observable<VisitPlan.VisitPlanModel> checkLeaveLastCompany();

    Observable<Object> accompanySignInStore(Map<String, ? extends Object> params);

    Observable<Object> leaveStore(Map<String, ? extends Object> params);
}
