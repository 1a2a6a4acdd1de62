/*
 * Declares the Retrofit endpoints for tasks, tags, company orders, opportunities and the task
 * calendar, each returning an RxJava Observable that wraps the reply in Response or Response2. GET
 * methods pass their arguments as path or query values, while every POST method takes a prebuilt
 * RequestBody whose content and media type the caller must supply. A request is only sent once the
 * returned Observable is subscribed.
 */
package com.dalvedor.android.biz.customer.company.task.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.base.http.resp.Response2;
import com.dalvedor.android.biz.customer.company.task.model.OpportunityDetail;
import com.dalvedor.android.biz.customer.company.task.model.TaskDetail;
import com.dalvedor.android.biz.customer.company.task.model.TaskTag;
import com.dalvedor.android.biz.customer.customertask.calendar.TaskCalendar;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The opportunity endpoints at the end begin with a slash, so Retrofit resolves them against the
 * host root and drops any path part of the base URL, while the other paths are relative to it.
 */
public interface TaskApi {

    /**
     * A GET that carries the follow-up text in the query string, URL-encoded by Retrofit; the int
     * parameters are always sent, so 0 goes out rather than being omitted, while a null String
     * parameter is left out of the URL.
     */
    @GET("api/CustomerManage/AddCompanyTrack")
    Observable<Response<Object>> addCompanyFollowUp(@Query("pkCompany") String pkCompany,
                                                    @Query("trackContent") String trackContent,
                                                    @Query("dalvedorUserID") int dalvedorUserID,
                                                    @Query("trackType") int trackType,
                                                    @Query("extraContent") String extraContent,
                                                    @Query("isScramble") int isScramble);

    /**
     * Retrofit rejects a null value for a path parameter, so callers must pass a non-null task id.
     */
    @GET("v2/api/task/{id}")
    Observable<Response2<TaskDetail>> getTaskDetail(@Path("id") String id);

    @POST("v2/api/task/transfertask")
    Observable<Response2<Object>> turnTaskPlanExecutor(@Body RequestBody requestBody);

    @POST("v2/api/task/updatetask")
    Observable<Response2<Object>> updateTask(@Body RequestBody requestBody);

    @GET("v2/api/common/tags")
    Observable<Response2<List<TaskTag>>> getCommonTags(@Query("type") String type);

    /**
     * The query key is PKCompany in capitals, and a null pkcompany leaves the parameter out
     * entirely.
     */
    @GET("v2/api/order/companyorder")
    Observable<Response2<List<OpportunityDetail.OpportunityOrder>>> getCompanyorder(@Query("PKCompany") String pkcompany);

    @POST("v2/api/task/canceltask")
    Observable<Response2<Object>> cancelTask(@Body RequestBody requestBody);

    @POST("v2/api/task/addtask")
    Observable<Response2<Object>> addTask(@Body RequestBody requestBody);

    /**
     * Takes the id as an int, unlike the String id of getTaskDetail.
     */
    @GET("v2/api/opportunity/{id}")
    Observable<Response2<OpportunityDetail>> getTaskOpportunityDetail(@Path("id") int opportunityId);

    /**
     * Year, month and planExecutor are sent as plain ints with no range check here, so month 13
     * would go out unchanged.
     */
    @GET("v2/api/task/calendar")
    Observable<Response2<List<TaskCalendar>>> getTodayTaskCountList(@Query("year") int year,
                                                                    @Query("month") int month,
                                                                    @Query("planExecutor") int planExecutor);

    //新建机会
    @POST("/v2/api/opportunity/addopportunity")
    Observable<Response2<Object>> addOpportunity(@Body RequestBody requestBody);

    //更新机会
    @POST("/v2/api/opportunity/updateopportunity")
    Observable<Response2<Object>> updateOpportunity(@Body RequestBody requestBody);

    //添加报价
    @POST("/v2/api/opportunity/addquotedprice")
    Observable<Response2<Object>> addquotedprice(@Body RequestBody requestBody);

    //添加商机计划
    @POST("/v2/api/opportunity/addbusinessplan")
    Observable<Response2<Object>> addbusinessplan(@Body RequestBody requestBody);

    //机会失败
    @POST("/v2/api/opportunity/loseorder")
    Observable<Response2<Object>> loseorder(@Body RequestBody requestBody);

    //机会成功
    @POST("/v2/api/opportunity/winorder")
    Observable<Response2<Object>> winorder(@Body RequestBody requestBody);

    //机会无效
    @POST("/v2/api/opportunity/invalidopportunity")
    Observable<Response2<Object>> invalidopportunity(@Body RequestBody requestBody);
}
