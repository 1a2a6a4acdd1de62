/*
 * Declares the Retrofit endpoints for daily reports: a paged list filtered by day, one report's
 * detail looked up by record ID, and an update that posts a prebuilt body. Each call returns an
 * RxJava Observable of the shared Response wrapper.
 */
package com.dalvedor.android.biz.office.daily.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.office.daily.list.DailyList;
import com.dalvedor.android.biz.office.daily.model.DailyDetails;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DailyApi {

    /**
     * describe:获取每日日报的列表
     */
    @GET("api/internalOffice/GetDailyPaperList")
    Observable<Response<DailyList>> getDailyPaperList(@Query("dayTime") String dayTime, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);


    /**
     * describe:获取每日日报详情
     */
    @GET("api/InternalOffice/GetDailyPaperDetail")
    Observable<Response<DailyDetails>> getDailyPaperDetail(@Query("dailyPaperRecordID") int dailyPaperRecordID);

    /**
     * describe:提交修改日报的详情
     */
    @POST("api/InternalOffice/UpdateDailyPaperDetail")
    Observable<Response<Object>> updateDailyDetail(@Body RequestBody requestBody);


}
