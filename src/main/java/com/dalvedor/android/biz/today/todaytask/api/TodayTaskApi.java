/*
 * Retrofit endpoint declarations: a user's task list for one day, sent as dalvedorUserID and day,
 * and a month's per-day task counts, each wrapped in Response.
 */
package com.dalvedor.android.biz.today.todaytask.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.today.todaytask.model.TodayTask;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TodayTaskApi {
    @GET("api/Today/GetTodayTaskList")
    Observable<Response<List<TodayTask>>> getTodayTaskList(@Query("dalvedorUserID") int userID, @Query("day") String day);

    @GET("api/Today/GetTaskMonthCount")
    Observable<Response<List<Integer>>> getTaskMonthCount(@Query("month") String month);

}
