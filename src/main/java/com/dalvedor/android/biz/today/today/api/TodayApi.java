package com.dalvedor.android.biz.today.today.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.today.today.model.BusinessData;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TodayApi {

    @GET("api/Today/IsVisitDataIntegrated")
    Observable<Response<Boolean>> isVisitDataIntegrated();

    /**
     * Query keys such as "dalvedorUserID" must match the server's spelling. Retrofit leaves a null
     * jokeLastPrewTime out of the URL.
     */
    @GET("api/Today/GetBusinessStatus")
    Observable<Response<BusinessData>> getBusinessStatus(
        @Query("dalvedorUserID") int dalvedorUserId,
        @Query("jokeLastPrewTime") String jokeLastPrewTime,
        @Query("businessPropertyID") int businessPropertyID);
}
