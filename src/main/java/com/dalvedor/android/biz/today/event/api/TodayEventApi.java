/*
 * Retrofit endpoints for the event list: fetchEvents issues a GET with Page and rangeType query
 * parameters and returns wrapped event lists, and updateEvent posts a prebuilt request body.
 */
package com.dalvedor.android.biz.today.event.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.today.event.model.TodayEvent;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TodayEventApi {

    //获取事件
    @GET("api/FanxunPeople/GetFanxunrenCompanyEvents")
    Observable<Response<List<TodayEvent>>> fetchEvents(@Query("Page") int page,@Query("rangeType") int rangeType);

    //处理事件
    @POST("api/Today/UpdateCompanyEvent")
    Observable<Response<Object>> updateEvent(@Body RequestBody body);
}
