/*
 * Retrofit interface with three customer-management calls, each returning an RxJava Observable of
 * the Response wrapper.
 */
package com.dalvedor.android.biz.customer.management.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.model.ProvinceCityDistrict;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The back end's customer-management paths behind CustomerManagementApiService.
 */
public interface CustomerManagementApi {
    /**
     * A POST that sends pkCompany as a query parameter with no body, while the cancel call takes a
     * RequestBody instead.
     */
    @POST("api/CustomerManage/ScrambleCustomer")
    Observable<Response<Object>> scrambleCustomer(@Query("pkCompany") String pkCompany);

    @POST("api/CustomerManage/CancelScrambleCustomer")
    Observable<Response<Object>> cancelScrambleCustomer(@Body RequestBody body);

    @GET("api/CustomerManage/GetProvinceCityDistrictList")
    Observable<Response<List<ProvinceCityDistrict>>> getProvinceCityDistrictList();
}
