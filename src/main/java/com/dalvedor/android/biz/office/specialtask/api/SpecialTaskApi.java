/*
 * A Retrofit interface for the special-task and mini-program registration endpoints, all under
 * api/SpecialTask. Each method returns an Observable of the shared Response wrapper; with the
 * RxJava call adapter, the request is sent when that Observable is subscribed. The parameters use
 * four encodings. Most writes take a RequestBody that the caller builds whole. Single identifiers
 * go as query parameters. The registration list takes a query map, and adding a mini-program track
 * sends form fields. Calls whose result payload is not used are typed Response<Object>.
 */
package com.dalvedor.android.biz.office.specialtask.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.office.specialtask.smallprogram.edit.model.SmallProgramEdit;
import com.dalvedor.android.biz.office.specialtask.smallprogram.list.model.SmallProgramRegister;
import com.dalvedor.android.biz.office.specialtask.smallprogram.status.SmallProgramRegisterStatus;
import com.dalvedor.android.biz.office.specialtask.smallprogram.track.model.SmallProgramTrack;
import com.dalvedor.android.biz.office.specialtask.thiz.edit.model.SpecialTaskEdit;
import com.dalvedor.android.biz.office.specialtask.thiz.list.model.SpecialTask;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Special tasks and mini-program registrations (SpecialTaskApiService).
 */
public interface SpecialTaskApi {

    /**
     * The body is passed through as given, so its content type and field names are set by whoever
     * builds the RequestBody.
     */
    @POST("api/SpecialTask/AddSpecialTask")
    Observable<Response<Object>> addSpecialTask(@Body RequestBody body);

    /**
     * The int id is appended as the specialTaskID query parameter of a GET.
     */
    @GET("api/SpecialTask/GetSpecialTaskDetails")
    Observable<Response<SpecialTaskEdit>> getSpecialTaskDetails(@Query("specialTaskID") int specialTaskID);

    /**
     * Filters and paging travel in the POST body, unlike the mini-program list, which uses query
     * parameters.
     */
    @POST("api/SpecialTask/GetSpecialTaskList")
    Observable<Response<SpecialTask>> getSpecialTaskList(@Body RequestBody body);

    @POST("api/SpecialTask/UpdateSpecialTask")
    Observable<Response<Object>> updateSpecialTask(@Body RequestBody body);

    @POST("api/SpecialTask/AddSpecialTaskTrack")
    Observable<Response<Object>> addSpecialTaskTrack(@Body RequestBody body);

    @POST("api/SpecialTask/GetCompanySpecialTaskList")
    Observable<Response<SpecialTask>> getCompanySpecialTaskList(@Body RequestBody body);

    @POST("api/SpecialTask/AddDisqualificationDescription")
    Observable<Response<Object>> addDisqualificationDescription(@Body RequestBody body);

    @POST("api/SpecialTask/CancelSpecialTask")
    Observable<Response<Object>> cancelSpecialTask(@Body RequestBody body);

    /**
     * Each map entry becomes one query parameter; the list fragment passes user id, status, time
     * range, page and page size here.
     */
    @GET("api/SpecialTask/GetSmallProgramRegisterList")
    Observable<Response<SmallProgramRegister>> getSmallProgramRegisterList(@QueryMap Map<String, Object> params);

    @POST("api/SpecialTask/CreateSmallProgram")
    Observable<Response<Object>> createSmallProgram(@Body RequestBody body);

    /**
     * Mini-program calls identify the registration by the pkCompany string, not by a numeric id.
     */
    @GET("api/SpecialTask/GetSmallProgramRegisterDetails")
    Observable<Response<SmallProgramEdit>> getSmallProgramRegisterDetails(@Query("pkCompany") String pkCompany);

    @GET("api/SpecialTask/GetSmallProgramRegisterStatus")
    Observable<Response<SmallProgramRegisterStatus>> getSmallProgramRegisterStatus(@Query("pkCompany") String pkCompany);

    @POST("api/SpecialTask/SmallProgramEdit")
    Observable<Response<Object>> smallProgramEdit(@Body RequestBody body);

    /**
     * The payload is a plain list of tracks, with no paging wrapper around it.
     */
    @GET("api/SpecialTask/GetSmallProgramTrackList")
    Observable<Response<List<SmallProgramTrack>>> getSmallProgramTrackList(@Query("pkCompany") String pkCompany);

    /**
     * FormUrlEncoded is required for FieldMap; each map entry is sent as one form field.
     */
    @FormUrlEncoded
    @POST("api/SpecialTask/AddSmallProgramTrack")
    Observable<Response<Object>> addSmallProgramTrack(@FieldMap Map<String, Object> params);

    /**
     * A POST with no body: the task id goes in the query string.
     */
    @POST("api/SpecialTask/UpdateTaskNotice")
    Observable<Response<Object>> updateTaskNotice(@Query("specialTaskID") int specialTaskID);

    @POST("api/SpecialTask/SubmitReject")
    Observable<Response<Object>> submitReject(@Body RequestBody body);

    @POST("api/SpecialTask/SubmitEmailBinding")
    Observable<Response<Object>> submitEmailBinding(@Body RequestBody body);

    @POST("api/SpecialTask/SubmitBaseInfo")
    Observable<Response<Object>> submitBaseInfo(@Body RequestBody body);
}
