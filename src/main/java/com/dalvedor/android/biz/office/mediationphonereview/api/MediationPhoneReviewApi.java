package com.dalvedor.android.biz.office.mediationphonereview.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.office.mediationphonereview.list.model.MediationPhoneReview;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/** Phones reported as agents and their review. */
public interface MediationPhoneReviewApi {

    /** type (0 pending, 1 my customers'), page, pageSize. */
    @GET("api/AgentPhone/GetAgentPhoneReviewList")
    Observable<Response<MediationPhoneReview>> getMediationPhoneReviewList(@QueryMap Map<String, Object> params);

    /** id: answers the time the number was opened. */
    @POST("api/AgentPhone/UpdateClickedTime")
    Observable<Response<String>> updateClickedTime(@Body RequestBody body);

    /** id, checkType (1 agent, 0 not). */
    @POST("api/AgentPhone/PhoneCheckHandle")
    Observable<Response<Object>> phoneCheckHandle(@Body RequestBody body);
}
