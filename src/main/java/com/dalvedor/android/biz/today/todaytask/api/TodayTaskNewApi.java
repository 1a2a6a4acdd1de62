/*
 * Retrofit declarations for v2 task endpoints: a task query whose parameters come entirely from a
 * map, and common tags selected by a type string, each wrapped in Response2.
 */
package com.dalvedor.android.biz.today.todaytask.api;

import com.dalvedor.android.base.http.resp.Response2;
import com.dalvedor.android.biz.today.todaytask.model.TagModel;
import com.dalvedor.android.biz.today.todaytask.model.TodayTaskData;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface TodayTaskNewApi {

    @GET("v2/api/task/query")
    Observable<Response2<TodayTaskData>> getTodayTaskList(@QueryMap Map<String, Object> map);

    @GET("v2/api/common/tags")
    Observable<Response2<List<TagModel>>> getCommonTags(@Query("type") String type);

}
