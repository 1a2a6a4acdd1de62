/*
 * Retrofit declarations for pre-sale tasks, each returning an Observable of the back end's
 * Response wrapper. PreSaleTaskEditModelImpl reaches them through PreSaleTaskApiService, not
 * directly.
 */
package com.dalvedor.android.biz.customer.customertask.pre.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.customer.customertask.pre.edit.relatedvisit.PreSaleTaskRelatedVisit;
import com.dalvedor.android.biz.customer.customertask.pre.edit.thiz.model.PreSaleTaskEdit;
import com.dalvedor.android.biz.customer.customertask.pre.list.model.PreSaleTask;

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
 * The back end's pre-sale task paths behind PreSaleTaskApiService: reads are GETs, writes POST a JSON body.
 */
public interface PreSaleTaskApi {
    /**
     * Filters and paging go in the map, and each entry is sent as a query parameter.
     */
    @GET("api/PreSaleTask/GetTaskList")
    Observable<Response<PreSaleTask>> getTaskList(@QueryMap Map<String, Object> params);

    @GET("api/PreSaleTask/GetTaskDetails")
    Observable<Response<PreSaleTaskEdit>> getTaskDetails(@Query("clueTaskID") int clueTaskID);

    /**
     * This call and the other three POSTs take a body that is already encoded; this interface does
     * no conversion.
     */
    @POST("api/PreSaleTask/SaveTask")
    Observable<Response<Object>> saveTask(@Body RequestBody body);

    /**
     * The period key here is month, where the KA counterpart uses date.
     */
    @GET("api/PreSaleTask/GetTaskMonthCountList")
    Observable<Response<List<Integer>>> getTaskMonthCountList(@Query("month") String month);

    /**
     * Visits are looked up by company key and cellphone together.
     */
    @GET("api/PreSaleTask/GetVisitList")
    Observable<Response<List<PreSaleTaskRelatedVisit>>> getVisitList(@Query("pkCompany") String pkCompany, @Query("cellphone") String cellphone);

    @POST("api/PreSaleTask/AddMarketTask")
    Observable<Response<Object>> addMarketTask(@Body RequestBody body);

    @POST("api/PreSaleTask/AdjustTask")
    Observable<Response<Object>> adjustTask(@Body RequestBody body);

    @POST("api/PreSaleTask/SaveApprove")
    Observable<Response<Object>> saveApprove(@Body RequestBody body);
}
