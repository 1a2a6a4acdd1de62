/*
 * Declares the Retrofit endpoints for visit plans; each call returns an Observable of the server's
 * Response wrapper around the typed payload. Reads use GET with single @Query values or a
 * @QueryMap, while writes use POST with a RequestBody, except visitPlanCancel, which sends planID
 * as a query parameter. Nothing is sent until the returned Observable is subscribed.
 */
package com.dalvedor.android.biz.today.visitplan.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.today.api.model.ApproveSource;
import com.dalvedor.android.biz.today.visitplan.details.model.VisitCustomerDetails;
import com.dalvedor.android.biz.today.visitplan.details.widget.relatetask.VisitCustomerRelateTask;
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlan;
import com.dalvedor.android.biz.today.visitplan.plan.map.model.CompanyMonthActive;
import com.dalvedor.android.biz.today.visitplan.plan.map.model.VisitPlanMap;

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
 * The visit plan: planned customers by day and on the map, sign-in, leaving (or asking to leave from afar),
 * cancelling and editing a plan, what happened at a visit, and the customers that can be added to a plan.
 */
public interface VisitPlanApi {
    /**
     * Paged by pageIndex and pageSize for the given date string.
     */
    @GET("api/VisitPlan/GetCompanyVisitPlanList")
    Observable<Response<VisitPlan>> getCompanyVisitPlanList(@Query("date") String date, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * POST with no body; the id travels in the query string.
     */
    @POST("api/VisitPlan/VisitPlanCancel")
    Observable<Response<Object>> visitPlanCancel(@Query("planID") int planID);

    @POST("api/VisitPlan/VisitPlanEdit")
    Observable<Response<Object>> visitPlanEdit(@Body RequestBody body);

    /**
     * Takes no parameters and returns a single plan model.
     */
    @GET("api/VisitPlan/CheckLeaveLastCompany")
    Observable<Response<VisitPlan.VisitPlanModel>> checkLeaveLastCompany();

    @GET("api/VisitPlan/GetCompanyVisitPlanDetails")
    Observable<Response<VisitCustomerDetails>> getCompanyVisitPlanDetails(@Query("planID") int planID);

    /**
     * QueryMap entries become query parameters; Retrofit rejects a null key or value.
     */
    @GET("api/VisitPlan/GetCompanyList")
    Observable<Response<VisitPlan>> getCompanyList(@QueryMap Map<String, Object> params);

    @GET("api/VisitPlan/GetCompanyMapList")
    Observable<Response<List<VisitPlanMap>>> getCompanyMapList(@QueryMap Map<String, Object> params);

    /**
     * Looked up by both plan id and company key.
     */
    @GET("api/VisitPlan/GetCompanyMapDetails")
    Observable<Response<VisitPlan.VisitPlanModel>> getCompanyMapDetails(@Query("planID") int planID, @Query("pkCompany") String pkCompany);

    @GET("api/VisitPlan/GetCompletedTasksInWeek")
    Observable<Response<List<VisitCustomerRelateTask>>> getCompletedTasksInWeek(@Query("pkCompany") String pkCompany, @Query("planID") int planID);

    @POST("api/VisitPlan/RelateTask")
    Observable<Response<Object>> relateTask(@Body RequestBody body);

    /**
     * A GET whose parameters come from the map rather than a body.
     */
    @GET("api/VisitPlan/LeaveStore")
    Observable<Response<Object>> leaveStore(@QueryMap Map<String, Object> params);

    @POST("api/VisitPlan/CreateApproveTask")
    Observable<Response<Object>> createApproveTask(@Body RequestBody body);

    @POST("api/VisitPlan/EditVisitPlanDetails")
    Observable<Response<Object>> editVisitPlanDetails(@Body RequestBody body);

    /**
     * Under the approval path rather than the visit plan path, keyed by an approval record id.
     */
    @GET("api/Approve/GetApproveSourceData")
    Observable<Response<ApproveSource>> getApproveSourceData(@Query("approveRecordID") int approveRecordID);

    @GET("api/VisitPlan/GetCompanyMonthActiveData")
    Observable<Response<CompanyMonthActive>> getCompanyMonthActiveData(@Query("pkCompany") String pkCompany);

    /**
     * Like the other body writes, the caller must build the RequestBody.
     */
    @POST("api/VisitPlan/AccompanySignInStore")
    Observable<Response<Object>> accompanySignInStore(@Body RequestBody body);
}
