/*
 * Declares the customer-feedback HTTP endpoints as Retrofit methods, and each returns an RxJava
 * Observable of a Response wrapper that callers subscribe to in order to run the request. Reads
 * pass a feedback id, a query map or nothing as query parameters. Every write posts a RequestBody
 * built by the caller and expects no typed result, so its Response carries Object.
 */
package com.dalvedor.android.biz.today.feedback.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.office.api.model.DalvedorProduct;
import com.dalvedor.android.biz.today.feedback.details.associated.model.CustomerFeedbackAssociated;
import com.dalvedor.android.biz.today.feedback.details.details.model.CustomerFeedbackDetails;
import com.dalvedor.android.biz.today.feedback.list.model.CustomerFeedback;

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
 * 客户反馈接口 (the Retrofit interface behind CustomerFeedbackApiService).
 */
public interface CustomerFeedbackApi {
    /**
     * The list screen puts pageIndex and pageSize in this map, and any other keys would become
     * query parameters too.
     */
    @GET("api/CustomerFeedback/GetCustomerFeedbackList")
    Observable<Response<CustomerFeedback>> getCustomerFeedbackList(@QueryMap Map<String, Object> params);

    /**
     * This call and the associated-items call take the same feedbackID, and the details screen
     * fires both at once.
     */
    @GET("api/CustomerFeedback/GetCustomerFeedbackDetails")
    Observable<Response<CustomerFeedbackDetails>> getCustomerFeedbackDetails(@Query("feedbackID") int feedbackID);

    @POST("api/CustomerFeedback/AddSupervisorSuggestion")
    Observable<Response<Object>> addSupervisorSuggestion(@Body RequestBody body);

    @POST("api/CustomerFeedback/UpdateDealDalvedorUser")
    Observable<Response<Object>> updateDealDalvedorUser(@Body RequestBody body);

    @GET("api/CustomerFeedback/GetCustomerFeedbackAssociated")
    Observable<Response<CustomerFeedbackAssociated>> getCustomerFeedbackAssociated(@Query("feedbackID") int feedbackID);

    @POST("api/CustomerFeedback/AddCustomerFeedbackTask")
    Observable<Response<Object>> addCustomerFeedbackTask(@Body RequestBody body);

    /**
     * Takes no parameters, and the result is a bare list rather than a wrapper model.
     */
    @GET("api/CustomerFeedback/GetDalvedorProductList")
    Observable<Response<List<DalvedorProduct>>> getDalvedorProductList();

    @POST("api/CustomerFeedback/ClosedFeedback")
    Observable<Response<Object>> closedFeedback(@Body RequestBody body);

    @POST("api/CustomerFeedback/AddOrUpdateFollowUp")
    Observable<Response<Object>> addOrUpdateFollowUp(@Body RequestBody body);
}
