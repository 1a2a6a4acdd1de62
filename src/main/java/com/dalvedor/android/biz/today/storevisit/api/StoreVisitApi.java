/*
 * Declares the Retrofit endpoints for store visits; each returns an RxJava Observable that
 * performs the call once subscribed. Most replies come wrapped in Response, but isCompanyExisted
 * returns a raw JsonObject that the caller reads itself. Parameters marked @Body are prebuilt
 * RequestBody instances. @QueryMap parameters go into the query string, even on POST endpoints.
 */
package com.dalvedor.android.biz.today.storevisit.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.today.api.model.RegisterCompany;
import com.dalvedor.android.biz.today.api.model.StoreVisitDetails;
import com.dalvedor.android.biz.today.storevisit.companyrelate.relate.model.RegisterCompanyMatch;
import com.dalvedor.android.biz.today.storevisit.software.model.StoreSoftWare;
import com.dalvedor.android.biz.today.storevisit.trackingmatch.Company;
import com.dalvedor.android.biz.today.storevisit.trackingmatch.CompanyTracking;
import com.dalvedor.android.biz.today.storevisit.visit.model.JoinCompany;
import com.google.gson.JsonObject;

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
 * Store visits ("到店拍照"): saving a visit or a plan sign-in, leaving, a store gone, the software a
 * store uses, nearby stores to link, registered companies to link and the merges that follow, and
 * follow-ups of the companies matched by a contact's phone.
 */
public interface StoreVisitApi {
    /**
     * Saves a visit from a request body the caller builds; the reply carries no typed data.
     */
    @POST("api/StoreVisit/AddOrUpdateRealCompanyStoreVisit")
    Observable<Response<Object>> addOrUpdateRealCompanyStoreVisit(@Body RequestBody body);

    @GET("api/StoreVisit/GetStoreSoftware")
    Observable<Response<List<StoreSoftWare>>> getStoreSoftware(@Query("pkRealCompanyStore") String pkRealCompanyStore);

    /**
     * The map becomes query parameters, with names and values chosen by the caller.
     */
    @POST("api/StoreVisit/UpdateStoreSoftware")
    Observable<Response<Object>> updateStoreSoftware(@QueryMap Map<String, Object> params);

    @GET("api/StoreVisit/GetNearbyRelateStore")
    Observable<Response<List<StoreVisitDetails>>> getNearbyRelateStore(@QueryMap Map<String, Object> params);

    /**
     * Not wrapped in Response: the JSON object comes back as it is.
     */
    @GET("api/StoreVisit/IsCompanyExisted")
    Observable<JsonObject> isCompanyExisted(@Query("company") String company, @Query("pkCity") String pkCity);

    /**
     * Looks up companies by one contact phone for the given user and store.
     */
    @GET("api/StoreVisit/GetCompanyListByCellphone")
    Observable<Response<List<Company>>> getCompanyListByCellphone(@Query("cellphone") String cellphone,
            @Query("dalvedorUserId") int dalvedorUserId, @Query("pkRealCompanyStore") String pkRealCompanyStore);

    /**
     * Returns the created record typed as CompanyTracking.
     */
    @POST("api/StoreVisit/AddCompanyTracking")
    Observable<Response<CompanyTracking>> addCompanyTracking(@Body RequestBody body);

    @POST("api/StoreVisit/AddStoreDisappear")
    Observable<Response<Object>> addStoreDisappear(@Body RequestBody body);

    /**
     * Sends one free-text software name together with the user ID.
     */
    @POST("api/StoreVisit/AddSoftwareSuggestion")
    Observable<Response<Object>> addSoftwareSuggestion(@Query("dalvedorUserID") int dalvedorUserID, @Query("software") String software);

    /**
     * cellphones is a single query value, not a list; the next endpoint searches by city, keyword
     * and store only.
     */
    @GET("api/StoreVisit/GetRelateRegisterCompanies")
    Observable<Response<List<RegisterCompany>>> getRelateRegisterCompanies(@Query("pkCity") String pkCity, @Query("keyword") String keyword,
            @Query("cellphones") String cellphones, @Query("pkRealCompanyStore") String pkRealCompanyStore);

    @GET("api/StoreVisit/GetRelateRegisterCompaniesByPKRealCompanyStore")
    Observable<Response<List<RegisterCompany>>> getRelateRegisterCompaniesByPKRealCompanyStore(@Query("pkCity") String pkCity,
            @Query("keyword") String keyword, @Query("pkRealCompanyStore") String pkRealCompanyStore);

    @POST("api/StoreVisit/VisitPlanSignIn")
    Observable<Response<Object>> visitPlanSignIn(@Body RequestBody body);

    @GET("api/StoreVisit/GetLastVisitToday")
    Observable<Response<StoreVisitDetails>> getLastVisitToday();

    /**
     * Replies with a RegisterCompanyMatch whose matchCode tells which merge, if any, is needed.
     */
    @POST("api/StoreVisit/MatchRegisterCompany")
    Observable<Response<RegisterCompanyMatch>> matchRegisterCompany(@QueryMap Map<String, Object> params);

    /**
     * These merge calls take a query map; only mergeCompanyArchive sends a request body.
     */
    @POST("api/StoreVisit/MergeCompanyAfter")
    Observable<Response<Object>> mergeCompanyAfter(@QueryMap Map<String, Object> params);

    @POST("api/StoreVisit/MergeArchiveAfter")
    Observable<Response<Object>> mergeArchiveAfter(@QueryMap Map<String, Object> params);

    @POST("api/StoreVisit/MergeCompanyAndArchiveAfter")
    Observable<Response<Object>> mergeCompanyAndArchiveAfter(@QueryMap Map<String, Object> params);

    @POST("api/StoreVisit/MergeCompanyArchive")
    Observable<Response<Object>> mergeCompanyArchive(@Body RequestBody body);

    /**
     * Returns a single string for the company's main store.
     */
    @GET("api/StoreVisit/GetRealCompanyMainStore")
    Observable<Response<String>> getRealCompanyMainStore(@Query("pkRealCompany") String pkRealCompany);

    @GET("api/StoreVisit/GetJoinedCompanies")
    Observable<Response<List<JoinCompany>>> getJoinedCompanies(@Query("keyword") String keyword);
}
