/*
 * Retrofit endpoints for trial requests: two paged list GETs, one GET of extra info for a company,
 * and two POSTs that submit a decision. The VIP list filters by an int city ID, while the
 * micro-station list filters by a string city key. The POST body maps are serialized as request
 * bodies, with keys chosen by the caller.
 */
package com.dalvedor.android.biz.today.apply.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.today.apply.model.HouseTrial;
import com.dalvedor.android.biz.today.apply.model.HouseTrialExtraInfo;
import com.dalvedor.android.biz.today.apply.model.MicroStationTrial;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Trial and demo applications: VIP listing trials and micro-station demos.
 */
public interface TrialApplyApi {
    /**
     * `HouseTrialFragment` sends a `cityId` of 0 when no city filter is set.
     */
    @GET("api/TrialRequest/GetVIPHouseTrialList")
    Observable<Response<HouseTrial>> getVIPHouseTrial(@Query("dalvedorUserID") int dalvedorUserId, @Query("pageIndex") int pageIndex, @Query("cityID") int cityId);

    @GET("api/TrialRequest/GetMicroStationTrialList")
    Observable<Response<MicroStationTrial>> getMicroStationTrial(@Query("dalvedorUserID") int dalvedorUserId, @Query("pageIndex") int pageIndex, @Query("pkCity") String pkCity);

    @GET("api/TrialRequest/GetVIPHouseTrialExtraInfo")
    Observable<Response<HouseTrialExtraInfo>> getVIPHouseTrialExtraInfo(@Query("dalvedorUserID") int dalvedorUserId, @Query("pkCompany") String pkCompany);

    /**
     * The entries of the map are written as the request body by the configured converter.
     */
    @POST("api/TrialRequest/ExecuteVIPHouseTrial")
    Observable<Response<Object>> executeVIPHouse(@Body Map<String, Object> params);

    @POST("api/TrialRequest/ExecuteMicroStationTrial")
    Observable<Response<Object>> executeMicroStation(@Body Map<String, Object> params);
}
