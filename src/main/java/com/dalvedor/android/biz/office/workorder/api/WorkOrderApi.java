/*
 * Declares the work order endpoints as a Retrofit interface; each call yields an Observable of the
 * server's Response wrapper, with paths relative to the Retrofit base URL. Reads are GETs that
 * take query parameters. Each change is a POST whose RequestBody the caller builds, so this
 * interface fixes no body format.
 */
package com.dalvedor.android.biz.office.workorder.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.office.workorder.create.model.WorkOrderBaseData;
import com.dalvedor.android.biz.office.workorder.details.thiz.model.WorkOrderDetails;
import com.dalvedor.android.biz.office.workorder.duty.WorkDuty;
import com.dalvedor.android.biz.office.workorder.list.WorkOrder;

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
 * Work orders (WorkOrderApiService): the list, the form's choices, creating, handling and following
 * one up.
 */
public interface WorkOrderApi {

    /**
     * Filters and paging go in as given, and every map entry becomes a query parameter.
     */
    @GET("api/WorkOrder/GetWorkOrderList")
    Observable<Response<WorkOrder>> getWorkOrderList(@QueryMap Map<String, Object> params);

    @GET("api/WorkOrder/GetWorkOrderBaseData")
    Observable<Response<WorkOrderBaseData>> getWorkOrderBaseData();

    @POST("api/WorkOrder/AddWorkOrder")
    Observable<Response<Object>> addWorkOrder(@Body RequestBody body);

    /**
     * The order's id is sent as the id query parameter.
     */
    @GET("api/WorkOrder/GetWorkOrderDetails")
    Observable<Response<WorkOrderDetails>> getWorkOrderDetails(@Query("id") int id);

    /**
     * time is sent as a plain string, and the caller chooses its format.
     */
    @GET("api/WorkOrder/GetWorkDutyList")
    Observable<Response<List<WorkDuty>>> getWorkDutyList(@Query("time") String time);

    @POST("api/WorkOrder/AcceptWorkOrder")
    Observable<Response<Object>> acceptWorkOrder(@Body RequestBody body);

    @POST("api/WorkOrder/TransferWorkOrder")
    Observable<Response<Object>> transferWorkOrder(@Body RequestBody body);

    @POST("api/WorkOrder/UpdateWorkOrderStatus")
    Observable<Response<Object>> updateWorkOrderStatus(@Body RequestBody body);

    @POST("api/WorkOrder/EvaluateWorkOrder")
    Observable<Response<Object>> evaluateWorkOrder(@Body RequestBody body);

    @POST("api/WorkOrder/AddWorkOrderTrack")
    Observable<Response<Object>> addWorkOrderTrack(@Body RequestBody body);
}
