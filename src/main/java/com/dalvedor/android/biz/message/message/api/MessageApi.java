/*
 * Retrofit endpoint for one page of reminder messages. pageIndex and pageSize go as query
 * parameters, and the reply wraps a RemindMessage page in Response.
 */
package com.dalvedor.android.biz.message.message.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.message.message.model.RemindMessage;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 消息中心：提醒消息
 */
public interface MessageApi {

    @GET("api/Message/GetRemindMessageList")
    Observable<Response<RemindMessage>> getRemindMessageList(@Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);
}
