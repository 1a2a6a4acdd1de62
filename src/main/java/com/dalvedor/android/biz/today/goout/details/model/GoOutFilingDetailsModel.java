/*
 * Fetches a go-out report, adds companies to it and completes it. Each call looks up the
 * GoOutFilingApiService instance with the application context and returns its Observable directly,
 * so subscribing and threading are left to the caller.
 */
package com.dalvedor.android.biz.today.goout.details.model;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.today.goout.api.GoOutFilingApiService;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

/** A go-out report's data through GoOutFilingApiService: details, added companies, completion. */
public class GoOutFilingDetailsModel extends DalvedorMvpModel {
    public Observable<GoOutFilingDetails> getGoOutFilingDetails(int id) {
        return GoOutFilingApiService.Companion.getInstance(BizApplication.Companion.getContext()).getGoOutFilingDetails(id);
    }

    public Observable<Object> addGoOutFilingCompany(List<ReportCompany> companies) {
        return GoOutFilingApiService.Companion.getInstance(BizApplication.Companion.getContext()).addGoOutFilingCompany(companies);
    }

    /**
     * The wildcard parameter accepts maps with any value type, and the unchecked cast hands that
     * same map to the service's Map<String, Object> signature.
     */
    @SuppressWarnings("unchecked")
    public Observable<Object> completeGoOutFiling(Map<String, ? extends Object> params) {
        return GoOutFilingApiService.Companion.getInstance(BizApplication.Companion.getContext()).completeGoOutFiling((Map<String, Object>) params);
    }
}
