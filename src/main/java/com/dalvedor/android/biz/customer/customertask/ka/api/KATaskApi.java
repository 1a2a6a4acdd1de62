/*
 * Retrofit declarations for KA tasks; each call yields an RxJava Observable of the back end's
 * Response wrapper.
 */
package com.dalvedor.android.biz.customer.customertask.ka.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.customer.customertask.ka.edit.content.add.KATaskServiceTag;
import com.dalvedor.android.biz.customer.customertask.ka.edit.thiz.model.KATaskEdit;
import com.dalvedor.android.biz.customer.customertask.ka.list.model.KATask;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The back end's KA task paths behind KATaskApiService: reads are GETs, the update POSTs a JSON body.
 */
public interface KATaskApi {
    /**
     * Paging and filter keys go in the map, and each entry is sent as its own query parameter.
     */
    @GET("api/KATask/GetTaskList")
    Observable<Response<KATask>> getTaskList(@QueryMap Map<String, Object> params);

    /**
     * Counts for a period named by the date parameter, returned as a plain list of integers.
     */
    @GET("api/KATask/GetTaskMonthCountList")
    Observable<Response<List<Integer>>> getTaskMonthCountList(@Query("date") String date);

    @GET("api/KATask/GetKATaskDetails")
    Observable<Response<KATaskEdit>> getKATaskDetails(@Query("kaTaskID") int kaTaskID);

    /**
     * The body arrives already encoded; this interface does no conversion.
     */
    @POST("api/KATask/UpdateKATask")
    Observable<Response<Object>> updateKATask(@Body RequestBody body);

    /**
     * Returns the company's services grouped by stage, one KATaskServiceTag per group.
     */
    @GET("api/KATask/GetCustomerServiceList")
    Observable<Response<List<KATaskServiceTag>>> getCustomerServiceList(@Query("pkCompany") String pkCompany);
}
