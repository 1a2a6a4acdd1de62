/*
 * Declares the Retrofit endpoints for business dispatch as RxJava Observables of the shared
 * Response wrapper. Reads are GETs keyed by a user id, an order id or a caller-built query map.
 * Changes are POSTs with a caller-serialized RequestBody, covering creating an order, setting its
 * status, closing it and adding track entries.
 */
package com.dalvedor.android.biz.today.businessdispatch.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.today.businessdispatch.details.thiz.model.BusinessDetails;
import com.dalvedor.android.biz.today.businessdispatch.details.thiz.model.TrackList;
import com.dalvedor.android.biz.today.businessdispatch.list.model.BusinessWorkOrder;
import com.dalvedor.android.biz.today.businessdispatch.list.model.OrderCount;
import com.dalvedor.android.biz.today.businessdispatch.map.model.BusinessWorkOrderMapDot;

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
 * 业务派单接口 (the Retrofit interface behind BusinessDispatchApiService).
 */
public interface BusinessDispatchApi {
    /**
     * Order counts for a single user, selected by dalvedorUserID.
     */
    @GET("api/BusinessDispatch/GetOrderCount")
    Observable<Response<OrderCount>> getOrderCount(@Query("dalvedorUserID") int dalvedorUserID);

    /**
     * Every map entry becomes a query parameter, so the caller decides the filters and paging. The
     * reply is a single BusinessWorkOrder object, not a list.
     */
    @GET("api/BusinessDispatch/GetWorkOrderList")
    Observable<Response<BusinessWorkOrder>> getWorkOrderList(@QueryMap Map<String, Object> params);

    @POST("api/BusinessDispatch/AddWorkOrder")
    Observable<Response<Object>> addWorkOrder(@Body RequestBody body);

    /**
     * Details and tracks are fetched separately, each by the same order id.
     */
    @GET("api/BusinessDispatch/GetBusinessDetails")
    Observable<Response<BusinessDetails>> getBusinessDetails(@Query("id") int id);

    @GET("api/BusinessDispatch/GetBusinessOrderTracks")
    Observable<Response<TrackList>> getBusinessOrderTracks(@Query("id") int id);

    @POST("api/BusinessDispatch/SetBusinessStatus")
    Observable<Response<Object>> setBusinessStatus(@Body RequestBody body);

    @POST("api/BusinessDispatch/CloseWorkOrder")
    Observable<Response<Object>> closeWorkOrder(@Body RequestBody body);

    /**
     * Adds one track entry to an order; the body must identify the order.
     */
    @POST("api/BusinessDispatch/AddBusinessTrack")
    Observable<Response<Object>> addBusinessTrack(@Body RequestBody body);

    /**
     * Map markers for the caller's filters, returned as a list of dots.
     */
    @GET("api/BusinessDispatch/GetCompanyMapList")
    Observable<Response<List<BusinessWorkOrderMapDot>>> getCompanyMapList(@QueryMap Map<String, Object> params);
}
