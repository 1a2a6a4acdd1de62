/*
 * Retrofit interface for three email endpoints: per-user tags, a filtered email list and password
 * validation. Each result arrives wrapped in Response for EmailService to unwrap.
 */
package com.dalvedor.android.biz.email.collect.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.email.collect.entity.EmailList;
import com.dalvedor.android.biz.email.collect.entity.EmailTags;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 邮件相关API
 */
public interface EmailApi {

    /**
     * Tags are fetched per user; the id is sent as the dalvedorUserID query parameter.
     */
    @GET("api/InternalOffice/GetEmailTags")
    Observable<Response<List<EmailTags>>> getEmailTags(@Query("dalvedorUserID") int userId);

    /**
     * Every map entry becomes one query parameter, so the caller decides paging and filters.
     */
    @GET("api/InternalOffice/GetEmailList")
    Observable<Response<List<EmailList>>> getEmailList(@QueryMap Map<String, Object> queryParams);

    /**
     * The body is built from a key map by EmailService.validatePassword.
     */
    @POST("api/InternalOffice/ValidatePassword")
    Observable<Response<JsonObject>> validatePassword(@Body RequestBody body);

}
