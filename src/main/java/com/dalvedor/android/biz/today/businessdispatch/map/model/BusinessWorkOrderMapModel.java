package com.dalvedor.android.biz.today.businessdispatch.map.model;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;
import com.dalvedor.android.biz.model.Cities;
import com.dalvedor.android.biz.today.businessdispatch.details.thiz.model.BusinessDetails;
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlan;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/** The work-order map's data: the dots in view, a city by name, a company's and an order's details. */
public interface BusinessWorkOrderMapModel extends IDalvedorMvpModel {
    Observable<List<BusinessWorkOrderMapDot>> getCompanyMapList(Map<String, ?> params);

    Observable<Cities> getCitiesByCityName(String city);

    Observable<VisitPlan.VisitPlanModel> getCompanyMapDetails(int planId, String pkCompany);

    Observable<BusinessDetails> getBusinessDetails(int id);
}
