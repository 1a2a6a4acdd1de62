/*
 * Retrofit declaration of a GET call that returns customer business data, wrapped in the shared
 * Response envelope, as an RxJava Observable.
 */
package com.dalvedor.android.biz.customer.customer.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.customer.customer.model.BusinessData;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface CustomerApi {

    @GET("api/CustomerManage/GetCustomerBusinessData")
    Observable<Response<BusinessData>> getCustomerBusinessData();
}
