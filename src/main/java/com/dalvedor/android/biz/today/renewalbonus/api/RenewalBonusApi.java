/*
 * Declares the KP-visit and renewal-bonus HTTP endpoints for Retrofit. Each returns an RxJava
 * Observable of the server's Response wrapper. GET calls take their keys as query parameters. POST
 * calls take a ready-built RequestBody, so the caller encodes the request. The detail model gets
 * plain data from RenewalBonusApiService instead, so the wrapper is unpacked before that layer.
 */
package com.dalvedor.android.biz.today.renewalbonus.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.office.express.list.filter.ExpressFilter;
import com.dalvedor.android.biz.today.renewalbonus.details.module.CompanyDetails;
import com.dalvedor.android.biz.today.renewalbonus.details.module.KeyPersonVisitInfo;
import com.dalvedor.android.biz.today.renewalbonus.details.module.KpVisitHistoryInfo;
import com.dalvedor.android.biz.today.renewalbonus.details.module.KpVisitLog;
import com.dalvedor.android.biz.today.renewalbonus.details.module.MemberDataModel;
import com.dalvedor.android.biz.today.renewalbonus.list.module.RenewalBonus;
import com.dalvedor.android.biz.today.renewalbonus.rank.module.RenewalBonusRank;
import com.dalvedor.android.biz.today.renewalbonus.rank.module.RenewalBonusSta;
import com.google.gson.JsonObject;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 续费奖金（KP拜访）接口 (the Retrofit interface behind RenewalBonusApiService).
 */
public interface RenewalBonusApi {
    /**
     * Options for the list screen's filter, returned in the express list's ExpressFilter model.
     */
    @GET("api/RealKeyPersonVisit/GetRenewalBonusFilterData")
    Observable<Response<ExpressFilter>> getRenewalBonusFilter();

    /**
     * Creates a KP visit. The result comes back as a raw JsonObject, which the caller reads by
     * key.
     */
    @POST("api/RealKeyPersonVisit/AddKeyPersonVisit")
    Observable<Response<JsonObject>> addKPVisit(@Body RequestBody body);

    /**
     * The filter and paging values travel in the encoded body, not in the query.
     */
    @POST("api/RealKeyPersonVisit/GetRenewalBonusList")
    Observable<Response<RenewalBonus>> getRenewalBonusList(@Body RequestBody body);

    /**
     * The query key must stay spelled dalvedorUserID, whatever the Java parameter is called.
     */
    @GET("api/RealKeyPersonVisit/GetRenewalBonusRankSta")
    Observable<Response<RenewalBonusSta>> getRenewalBonusRankSta(@Query("dalvedorUserID") int dalvedorUserId);

    /**
     * Returns the same row type as getRenewalBonusSettlementSta below, so both lists can use one
     * row model.
     */
    @POST("api/RealKeyPersonVisit/GetRenewalEstimatedSta")
    Observable<Response<List<RenewalBonusRank.RenewalBonusRankModel>>> getRenewalEstimatedSta(@Body RequestBody body);

    @POST("api/RealKeyPersonVisit/GetRenewalBonusSettlementSta")
    Observable<Response<List<RenewalBonusRank.RenewalBonusRankModel>>> getRenewalBonusSettlementSta(@Body RequestBody body);

    /**
     * Keyed by the visit's numeric id, as getKeyPersonVisitLogs is, while the company calls use
     * pkCompany.
     */
    @GET("api/RealKeyPersonVisit/GetKeyPersonVisitInfo")
    Observable<Response<KeyPersonVisitInfo>> getKeyPersonVisitInfo(@Query("realKeyPersonVisitsID") int realKeyPersonVisitsID);

    /**
     * Keyed by company rather than by visit, so the result can include visits to several of its
     * stores.
     */
    @GET("api/RealKeyPersonVisit/GetCompanyHistoryVisits")
    Observable<Response<List<KpVisitHistoryInfo>>> getCompanyHistoryVisits(@Query("pkCompany") String pkCompany);

    @GET("api/RealKeyPersonVisit/GetKeyPersonVisitLogs")
    Observable<Response<List<KpVisitLog>>> getKeyPersonVisitLogs(@Query("realKeyPersonVisitsID") int realKeyPersonVisitsID);

    /**
     * The result is typed as Object because the presenter only checks that the appeal succeeded
     * and ignores the data.
     */
    @POST("api/RealKeyPersonVisit/AddKeyPersonVisitAppeal")
    Observable<Response<Object>> addKeyPersonVisitAppeal(@Body RequestBody body);

    /**
     * Sits under CustomerManage rather than RealKeyPersonVisit. Its query key is PKCompany with
     * capitals, unlike the pkCompany of the next call, and each must match the server's spelling.
     */
    @GET("api/CustomerManage/GetCompanyDetailInfoNew")
    Observable<Response<CompanyDetails>> getCompanyDetails(@Query("PKCompany") String pkCompany);

    @GET("api/CustomerManage/GetCompanyMemberInfo")
    Observable<Response<MemberDataModel>> getMemberInfo(@Query("pkCompany") String pkCompany);
}
