/*
 * Each method maps to one path under api/Dynamic/ and returns an RxJava Observable of the server's
 * Response wrapper around a typed model. Retrofit turns each query-map entry into one URL query
 * parameter, and a null value in the map makes Retrofit throw. The customer and visitor event
 * calls share CustomerEventList, and the colleague and visitor lists share VisitorDynamicList, so
 * each pair parses the same shape.
 */
package com.dalvedor.android.biz.customer.dynamic.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.portrait.model.CustomerDetail;
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.portrait.model.CustomerEventList;
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.portrait.model.VisitorDetail;
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.model.CustomerDynamicList;
import com.dalvedor.android.biz.customer.dynamic.dynamicdetails.thiz.model.VisitorDynamicList;
import com.dalvedor.android.biz.customer.dynamic.route.model.ShareRouteData;
import com.dalvedor.android.biz.customer.dynamic.touch.model.TouchDetailsDataList;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The back end's marketing-dynamics paths behind DynamicApiService: lists, portraits, events and
 * touch points are GETs with query parameters; linking a visitor to a customer posts a JSON body.
 */
public interface DynamicApi {
    @GET("api/Dynamic/GetCustomerDynamicList")
    Observable<Response<CustomerDynamicList>> getCustomerDynamicList(@QueryMap Map<String, Object> params);

    @GET("api/Dynamic/GetColleagueDynamicList")
    Observable<Response<VisitorDynamicList>> getColleagueDynamicList(@QueryMap Map<String, Object> params);

    @GET("api/Dynamic/GetVisitorDynamicList")
    Observable<Response<VisitorDynamicList>> getVisitorDynamicList(@QueryMap Map<String, Object> params);

    /**
     * The typed result is Response<Object>, so callers can rely only on the wrapper and not on a
     * model in its data. The request's content type is whatever the caller built into the
     * RequestBody.
     */
    @POST("api/Dynamic/CompanyBind")
    Observable<Response<Object>> companyBind(@Body RequestBody body);

    @GET("api/Dynamic/GetCustomerDetail")
    Observable<Response<CustomerDetail>> getCustomerDetail(@QueryMap Map<String, Object> params);

    @GET("api/Dynamic/GetVisitorDetail")
    Observable<Response<VisitorDetail>> getVisitorDetail(@QueryMap Map<String, Object> params);

    @GET("api/Dynamic/GetCustomerEvent")
    Observable<Response<CustomerEventList>> getCustomerEvent(@QueryMap Map<String, Object> params);

    @GET("api/Dynamic/GetVisitorEvent")
    Observable<Response<CustomerEventList>> getVisitorEvent(@QueryMap Map<String, Object> params);

    @GET("api/Dynamic/GetShareRoute")
    Observable<Response<ShareRouteData>> getShareRoute(@QueryMap Map<String, Object> params);

    /**
     * PortraitDetailsActivity sends this the same params map as the detail and event calls, keyed
     * by pkCompany for a customer or userID for a visitor.
     */
    @GET("api/Dynamic/GetTouch")
    Observable<Response<TouchDetailsDataList>> getTouch(@QueryMap Map<String, Object> params);
}
