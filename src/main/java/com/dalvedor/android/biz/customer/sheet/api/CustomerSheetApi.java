/*
 * Retrofit declarations for the customer-sheet endpoints. Each returns an RxJava Observable of a
 * Response wrapper, so no request is sent until something subscribes. Reads and the sheet delete
 * pass query parameters, while sheet creation and the company writes send a prebuilt RequestBody.
 */
package com.dalvedor.android.biz.customer.sheet.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.customer.sheet.details.model.CustomerSheetDetails;
import com.dalvedor.android.biz.customer.sheet.details.model.CustomerSheetTags;
import com.dalvedor.android.biz.customer.sheet.list.model.CustomerSheet;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The back end's customer-sheet paths behind CustomerSheetApiService: reads are GETs, writes POST a
 * JSON body.
 */
public interface CustomerSheetApi {
    /**
     * keyword, pageIndex and isHidePublic each become a query parameter; isHidePublic is an int
     * flag.
     */
    @GET("api/CustomerSheet/GetSheetList")
    Observable<Response<CustomerSheet>> getSheetList(@Query("keyword") String keyword, @Query("pageIndex") int pageIndex, @Query("isHidePublic") int isHidePublic);

    /**
     * Every map entry becomes a query parameter, so the caller's map decides paging and filters.
     */
    @GET("api/CustomerSheet/GetSheetDetails")
    Observable<Response<CustomerSheetDetails>> getSheetDetails(@QueryMap Map<String, Object> params);

    /**
     * Unlike the company deletions, a whole sheet is removed by a GET with its ID in the query
     * string.
     */
    @GET("api/CustomerSheet/DeleteCustomerSheet")
    Observable<Response<Object>> deleteCustomerSheet(@Query("customerSheetID") int customerSheetId);

    /**
     * This and the company-level writes below take an already serialized body.
     */
    @POST("api/CustomerSheet/DeleteCompanySheet")
    Observable<Response<Object>> deleteCompanySheet(@Body RequestBody body);

    @POST("api/CustomerSheet/StickCompany")
    Observable<Response<Object>> stickCompany(@Body RequestBody body);

    @POST("api/CustomerSheet/CancelStickCompany")
    Observable<Response<Object>> cancelStickCompany(@Body RequestBody body);

    @POST("api/CustomerSheet/AddCustomerSheet")
    Observable<Response<Object>> addCustomerSheet(@Body RequestBody body);

    @POST("api/CustomerSheet/AddCompanies")
    Observable<Response<Object>> addCompanies(@Body RequestBody body);

    @POST("api/CustomerSheet/UpdateCustomerSheetCompanyTag")
    Observable<Response<Object>> updateCustomerSheetCompanyTag(@Body RequestBody body);

    /**
     * Takes no arguments and yields the whole tag list at once.
     */
    @GET("api/CustomerSheet/GetCustomerSheetTags")
    Observable<Response<List<CustomerSheetTags>>> getCustomerSheetTags();
}
