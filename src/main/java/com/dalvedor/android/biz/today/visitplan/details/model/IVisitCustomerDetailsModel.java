/*
 * Supplies the planned-visit details screen with data as Observables: the plan's details, the
 * tasks completed for the customer this week, and two writes that link a task and edit the visit
 * details.
 */
package com.dalvedor.android.biz.today.visitplan.details.model;

import com.dalvedor.android.base.mvp.Releasable;
import com.dalvedor.android.biz.today.visitplan.details.widget.relatetask.VisitCustomerRelateTask;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

public interface IVisitCustomerDetailsModel extends Releasable {
    Observable<VisitCustomerDetails> getCompanyVisitPlanDetails(int planID);

    Observable<List<VisitCustomerRelateTask>> getCompletedTasksInWeek(String pkCompany, int planID);

    Observable<Object> relateTask(Map<String, ? extends Object> params);

    Observable<Object> editVisitPlanDetails(Map<String, ? extends Object> params);
}
