/*
 * Declares the Retrofit endpoints for opportunities and the companies behind them; each returns an
 * RxJava Observable of the shared Response wrapper. Most calls take either an opportunity id as an
 * int or a company key as a string. The list call takes a free-form query map. Each POST sends a
 * RequestBody the caller has already built, so encoding the body is the caller's job.
 */
package com.dalvedor.android.biz.customer.opportunity.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.customer.clue.details.dynamic.model.CustomerClueDynamic;
import com.dalvedor.android.biz.customer.clue.details.followup.fragment.followup.CustomerClueFollowUp;
import com.dalvedor.android.biz.customer.opportunity.details.followup.recording.BusinessOpportunityCallRecord;
import com.dalvedor.android.biz.customer.opportunity.details.fragment.contact.BusinessOpportunityContact;
import com.dalvedor.android.biz.customer.opportunity.details.fragment.details.BusinessOpportunityBaseInfo;
import com.dalvedor.android.biz.customer.opportunity.details.fragment.visit.BusinessOpportunityVisit;
import com.dalvedor.android.biz.customer.opportunity.details.stage.relatedorder.CompanyOrder;
import com.dalvedor.android.biz.customer.opportunity.details.stage.thiz.model.BusinessOpportunityStageTask;
import com.dalvedor.android.biz.customer.opportunity.list.model.BusinessOpportunity;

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
 * The back end's business-opportunity paths behind BusinessOpportunityApiService: reads are GETs
 * with query parameters, writes POST a JSON body.
 */
public interface BusinessOpportunityApi {
    /**
     * Each map entry becomes a query parameter through its toString value; Retrofit rejects a null
     * key or value in a QueryMap with an exception.
     */
    @GET("api/ClueOpportunity/GetOpportunityList")
    Observable<Response<BusinessOpportunity>> getBusinessOpportunityList(@QueryMap Map<String, Object> params);

    /**
     * The id goes out as a number in the query string.
     */
    @GET("api/ClueOpportunity/GetOpportunityBaseInfo")
    Observable<Response<BusinessOpportunityBaseInfo>> getOpportunityBaseInfo(@Query("opportunityID") int opportunityID);

    /**
     * Contacts are looked up by company key, not by opportunity. Retrofit leaves out a query
     * parameter whose value is null.
     */
    @GET("api/ClueOpportunity/GetOpportunityContactList")
    Observable<Response<List<BusinessOpportunityContact>>> getOpportunityContactList(@Query("pkCompany") String pkCompany);

    @GET("api/ClueOpportunity/GetOpportunityStageTaskList")
    Observable<Response<BusinessOpportunityStageTask>> getOpportunityStageTaskList(@Query("opportunityID") int opportunityID);

    /**
     * The reply body is typed as Object, so callers use only the wrapper's success or failure. The
     * same holds for the other POST calls.
     */
    @POST("api/ClueOpportunity/EndOpportunity")
    Observable<Response<Object>> endOpportunity(@Body RequestBody body);

    @GET("api/ClueOpportunity/GetCompanyOrderList")
    Observable<Response<CompanyOrder>> getCompanyOrderList(@Query("pkCompany") String pkCompany);

    /**
     * Returns the CompanyArchive type nested in BusinessOpportunityBaseInfo, not a model of its
     * own.
     */
    @GET("api/ClueOpportunity/GetCompanyArchive")
    Observable<Response<BusinessOpportunityBaseInfo.CompanyArchive>> getCompanyArchive(@Query("pkCompany") String pkCompany);

    /**
     * Calls are filtered by both company key and cellphone.
     */
    @GET("api/ClueOpportunity/GetCallList")
    Observable<Response<List<BusinessOpportunityCallRecord>>> getCallList(@Query("pkCompany") String pkCompany, @Query("cellphone") String cellphone);

    @POST("api/ClueOpportunity/AddTrack")
    Observable<Response<Object>> addTrack(@Body RequestBody body);

    /**
     * Returns the clue side's CustomerClueFollowUp type; BusinessOpportunityFollowUpActivity reads
     * each entry's trackCallRecords from it.
     */
    @GET("api/ClueOpportunity/GetClueOpportunityTrackList")
    Observable<Response<List<CustomerClueFollowUp>>> getClueOpportunityTrackList(@Query("opportunityID") int opportunityID);

    /**
     * This call and getRequirementAndQuestions use different paths but are read into the same
     * CustomerClueDynamic model.
     */
    @GET("api/ClueOpportunity/GetCompanyClueRecords")
    Observable<Response<CustomerClueDynamic>> getCompanyClueRecords(@Query("pkCompany") String pkCompany);

    @GET("api/ClueOpportunity/GetRequirementAndQuestions")
    Observable<Response<CustomerClueDynamic>> getRequirementAndQuestions(@Query("pkCompany") String pkCompany);

    @POST("api/ClueOpportunity/UpdateOpportunityType")
    Observable<Response<Object>> updateOpportunityType(@Body RequestBody body);

    /**
     * Visits are looked up by company key.
     */
    @GET("api/ClueOpportunity/GetVisitList")
    Observable<Response<List<BusinessOpportunityVisit>>> getVisitList(@Query("pkCompany") String pkCompany);

    @POST("api/ClueOpportunity/UpdateEstimateData")
    Observable<Response<Object>> updateEstimateData(@Body RequestBody body);
}
