/*
 * Declares the Retrofit POST call that sends an email, taking a prebuilt request body and emitting
 * the server's wrapped Response as an RxJava Observable.
 */
package com.dalvedor.android.biz.email.write.api;

import com.dalvedor.android.base.http.resp.Response;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 发送邮件
 */
public interface EmailApi {

    @POST("api/InternalOffice/SendEmail_v1")
    Observable<Response<Object>> sendEmail(@Body RequestBody body);
}
