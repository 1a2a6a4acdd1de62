/*
 * Retrofit declarations for two GET endpoints that take a user ID as a query parameter. Each
 * returns a wrapped response as an RxJava observable: one carries contacts and SMS content, the
 * other SMS tasks.
 */
package com.dalvedor.android.biz.business.service.customersync.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.business.service.customersync.model.CustomerSyncData;
import com.dalvedor.android.biz.model.SendMessageTask;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CustomerSyncApi {
    @GET("api/BusinessData/GetBusinessData")
    Observable<Response<CustomerSyncData>> fetchBusinessData(@Query("DalvedorUserID") int dalvedorUserID);

    @GET("api/BusinessData/GetAicallSmsTask")
    Observable<Response<List<SendMessageTask>>> fetchSmsTasks(@Query("DalvedorUserID") int dalvedorUserID);
}
