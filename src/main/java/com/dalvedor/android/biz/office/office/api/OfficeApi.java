/*
 * Retrofit service with a single GET call that returns the office business data, wrapped in
 * Response, as an RxJava Observable.
 */
package com.dalvedor.android.biz.office.office.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.office.office.model.BusinessData;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface OfficeApi {

    @GET("api/InternalOffice/GetOfficeBusinessData")
    Observable<Response<BusinessData>> getOfficeBusinessData();
}
