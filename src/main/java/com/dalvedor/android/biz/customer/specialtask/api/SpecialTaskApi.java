/*
 * Declares the Retrofit calls for special tasks, each returning an RxJava Observable of the
 * server's Response wrapper. Reads of defaults and details take a query parameter, while lists,
 * add, edit and track entries POST a prebuilt RequestBody.
 */
package com.dalvedor.android.biz.customer.specialtask.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.customer.specialtask.add.model.SpecialTaskDefaultInfo;
import com.dalvedor.android.biz.customer.specialtask.add.model.SpecialTaskEdit;
import com.dalvedor.android.biz.customer.specialtask.list.model.SpecialTask;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The back end's paths behind the customer module's SpecialTaskApiService (its own special task
 * model, with operate status and express goods): lists and writes POST a JSON body.
 */
public interface SpecialTaskApi {

    @POST("api/CustomerSpecialTask/GetSpecialTaskManageList")
    Observable<Response<SpecialTask>> getSpecialTaskManageList(@Body RequestBody body);

    @POST("api/CustomerSpecialTask/GetCompanySpecialTaskList")
    Observable<Response<SpecialTask>> getCompanySpecialTaskList(@Body RequestBody body);

    /**
     * The company key is sent as the pkCompany query parameter, and the reply fills
     * SpecialTaskDefaultInfo.
     */
    @GET("api/CustomerSpecialTask/GetDefaultSpecialTaskInfo")
    Observable<Response<SpecialTaskDefaultInfo>> getDefaultSpecialTaskInfo(@Query("pkCompany") String pkCompany);

    /**
     * The reply is typed Object, so its payload is not mapped to a model.
     */
    @POST("api/CustomerSpecialTask/AddSpecialTask")
    Observable<Response<Object>> addSpecialTask(@Body RequestBody body);

    /**
     * Details come back in SpecialTaskEdit, the model the details screen edits.
     */
    @GET("api/CustomerSpecialTask/GetSpecialTaskDetails")
    Observable<Response<SpecialTaskEdit>> getSpecialTaskDetails(@Query("specialTaskID") int specialTaskID);

    @POST("api/CustomerSpecialTask/EditSpecialTask")
    Observable<Response<Object>> editSpecialTask(@Body RequestBody body);

    @POST("api/CustomerSpecialTask/AddSpecialTaskTrack")
    Observable<Response<Object>> addSpecialTaskTrack(@Body RequestBody body);
}
