/*
 * Lists what the detail presenter can fetch or send for one KP visit. Each call yields an
 * Observable of the unwrapped data, not the Response wrapper used by RenewalBonusApi.
 */
package com.dalvedor.android.biz.today.renewalbonus.details.module;

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

public interface RenewalBonusDetailModel extends IDalvedorMvpModel {
    Observable<KeyPersonVisitInfo> getKeyPersonVisitInfo(int realKeyPersonVisitsID);

    Observable<List<KpVisitHistoryInfo>> getCompanyHistoryVisits(String pkCompany);

    Observable<List<KpVisitLog>> getKeyPersonVisitLogs(int realKeyPersonVisitsID);

    /**
     * Takes a plain map rather than a RequestBody; the presenter adds the visit id to it before
     * calling.
     */
    Observable<Object> addKeyPersonVisitAppeal(Map<String, Object> params);

    Observable<CompanyDetails> getCompanyDetails(String pkCompany);

    Observable<MemberDataModel> getMemberInfo(String pkCompany);
}
