/*
 * Backs the detail model by forwarding each call unchanged to RenewalBonusApiService, reached
 * through service(). The service already returns unwrapped types, so no Response handling happens
 * here. Threading is left to the presenter, which picks the schedulers.
 */
package com.dalvedor.android.biz.today.renewalbonus.details.module;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel;
import com.dalvedor.android.biz.today.renewalbonus.api.RenewalBonusApiService;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

public final class RenewalBonusDetailModelImpl extends DalvedorMvpModel implements RenewalBonusDetailModel {

    /**
     * Looks up the service on every call through the application context, so the model never holds
     * a screen's context.
     */
    private RenewalBonusApiService service() {
        return RenewalBonusApiService.Companion.getInstance(BizApplication.Companion.getContext());
    }

    @Override
    public Observable<KeyPersonVisitInfo> getKeyPersonVisitInfo(int realKeyPersonVisitsID) {
        return service().getKeyPersonVisitInfo(realKeyPersonVisitsID);
    }

    @Override
    public Observable<List<KpVisitHistoryInfo>> getCompanyHistoryVisits(String pkCompany) {
        return service().getCompanyHistoryVisits(pkCompany);
    }

    @Override
    public Observable<List<KpVisitLog>> getKeyPersonVisitLogs(int realKeyPersonVisitsID) {
        return service().getKeyPersonVisitLogs(realKeyPersonVisitsID);
    }

    @Override
    public Observable<Object> addKeyPersonVisitAppeal(Map<String, Object> params) {
        // The map is passed through as is; the service takes it directly.
        return service().addKeyPersonVisitAppeal(params);
    }

    @Override
    public Observable<CompanyDetails> getCompanyDetails(String pkCompany) {
        return service().getCompanyDetails(pkCompany);
    }

    @Override
    public Observable<MemberDataModel> getMemberInfo(String pkCompany) {
        return service().getMemberInfo(pkCompany);
    }
}
