package com.dalvedor.android.biz.email.read.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.email.read.thiz.model.EmailDetail;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit endpoints. Each call returns the server's Response wrapper, which EmailRepository
 * unwraps. The GET call sends both ids as the query parameters dalvedorUserID and emailID. The POST
 * calls take a RequestBody that has already been built.
 */
public interface EmailApi {

    // 获取邮件详情
    @GET("api/InternalOffice/GetEmailDetail")
    Observable<Response<EmailDetail>> getEmailDetail(@Query("dalvedorUserID") int loginUserId,
                                                     @Query("emailID") int emailId);

    // 删除邮件
    @POST("api/InternalOffice/DeleteEmail")
    Observable<Response<Object>> deleteEmail(
            @Body RequestBody body);

    // 更编辑邮件的标签
    @POST("api/InternalOffice/UpdateEmailTag")
    Observable<Response<Object>> updateEmailTag(
            @Body RequestBody body);

    // 更新邮件待办
    @POST("api/InternalOffice/UpdateTodoEmail")
    Observable<Response<Object>> updateTodoEmail(
            @Body RequestBody body);
}
