/*
 * Supplies the map page's data as Observables: today's plan entries, a city looked up by name,
 * company markers for a parameter map, and one company's plan details. Two synchronous helpers
 * narrow a list to today's plans and pick the default entry. Release comes from Releasable.
 */
package com.dalvedor.android.biz.today.visitplan.plan.map.model;

import com.dalvedor.android.base.mvp.Releasable;
import com.dalvedor.android.biz.model.Cities;
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlan.VisitPlanModel;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

public interface IVisitPlanMapModel extends Releasable {
    Observable<List<VisitPlanModel>> getVisitPlanTodayData();

    List<VisitPlanModel> filterTodayVisitPlans(List<VisitPlanModel> data);

    Observable<Cities> getCitiesByCityName(String city);

    VisitPlanModel getDefaultVisitPlanModel(List<VisitPlanModel> list);

    Observable<List<VisitPlanMap>> getCompanyMapList(Map<String, ? extends Object> params);

    Observable<VisitPlanModel> getCompanyVisitPlanDetails(int planID, String pkCompany);
}
