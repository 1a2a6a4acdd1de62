/*
 * Declares two Retrofit GET endpoints. One returns the track-management list, with every entry of
 * a caller-supplied map sent as a query parameter. The other returns one company's details by key.
 * Each result arrives as an RxJava Observable of a Response wrapper.
 */
package com.dalvedor.android.biz.today.trackmanage.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.today.renewalbonus.details.module.CompanyDetails;
import com.dalvedor.android.biz.today.trackmanage.model.CompanyTrackData;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface TrackManageApi {
    /**
     * 查询跟踪管理列表
     */
    @GET("api/CustomerManage/GetCompanyTrackManageList")
    Observable<Response<CompanyTrackData>> getCompanyTrackManageList(@QueryMap Map<String, Object> params);

    /**
     * 查询公司详情
     */
    @GET("api/CustomerManage/GetCompanyDetailInfoNew")
    Observable<Response<CompanyDetails>> getCompanyDetails(@Query("PKCompany") String pkCompany);
}
