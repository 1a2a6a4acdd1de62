/*
 * Retrofit interface for the KA customer endpoints. Each method returns an RxJava Observable of
 * the back end's Response wrapper. The list call takes its whole query from a map, so the caller's
 * keys become the query names. Details, stores, follow-ups, call records and clues take single
 * named query parameters, and the write calls send a RequestBody that the caller has already
 * built, content type included.
 */
package com.dalvedor.android.biz.customer.kacm.service;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.customer.clue.list.model.CustomerClue;
import com.dalvedor.android.biz.customer.kacm.details.followup.fragment.call.KACallRecord;
import com.dalvedor.android.biz.customer.kacm.details.followup.fragment.followup.KAFollowUp;
import com.dalvedor.android.biz.customer.kacm.details.thiz.model.KACustomerDetails;
import com.dalvedor.android.biz.customer.kacm.list.model.KACustomerManagement;
import com.dalvedor.android.biz.customer.visit.physicalcompany.model.PhysicalCompanyStore;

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
 * The back end's KA-customer paths behind KACustomerManagementApiService: reads are GETs with query
 * parameters, writes POST a JSON body.
 */
public interface KACustomerManagementApi {
    /**
     * Each map entry becomes one query parameter, for example pageIndex=2. Filter values of -1 are
     * sent as well.
     */
    @GET("api/KACustomer/GetKACustomerManagementList")
    Observable<Response<KACustomerManagement>> getKACustomerManagementList(@QueryMap Map<String, Object> params);

    /**
     * Details need both keys, while the related-store list below takes pkRealCompany alone.
     */
    @GET("api/KACustomer/GetKACustomerDetails")
    Observable<Response<KACustomerDetails>> getKACustomerDetails(@Query("customerID") int customerID, @Query("pkRealCompany") String pkRealCompany);

    @GET("api/KACustomer/GetRelatedStoreList")
    Observable<Response<List<PhysicalCompanyStore>>> getRelatedStoreList(@Query("pkRealCompany") String pkRealCompany);

    @POST("api/KACustomer/EditCustomerInformation")
    Observable<Response<Object>> editCustomerInformation(@Body RequestBody body);

    @POST("api/KACustomer/AddTask")
    Observable<Response<Object>> addTask(@Body RequestBody body);

    @GET("api/KACustomer/GetKAFollowUpList")
    Observable<Response<List<KAFollowUp>>> getKAFollowUpList(@Query("customerID") int customerID);

    /**
     * isTrack is sent as an int; the caller chooses its value.
     */
    @GET("api/KACustomer/GetKACallRecordList")
    Observable<Response<List<KACallRecord>>> getKACallRecordList(@Query("customerID") int customerID, @Query("isTrack") int isTrack);

    @POST("api/KACustomer/AddFollowUp")
    Observable<Response<Object>> addFollowUp(@Body RequestBody body);

    /**
     * Related clues and repeat clues share the CustomerClueModel row type.
     */
    @GET("api/KACustomer/GetRelationClueList")
    Observable<Response<List<CustomerClue.CustomerClueModel>>> getRelationClueList(@Query("customerID") int customerID);

    @GET("api/KACustomer/GetRepeatClueList")
    Observable<Response<List<CustomerClue.CustomerClueModel>>> getRepeatClueList(@Query("customerID") int customerID);
}
