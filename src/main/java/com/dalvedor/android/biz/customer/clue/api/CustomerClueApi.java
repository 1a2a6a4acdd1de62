/*
 * Declares the customer-clue HTTP endpoints, and Retrofit generates the implementation. Each
 * method returns an RxJava 2 Observable of the server's Response wrapper, so with Retrofit's
 * RxJava 2 call adapter the request is made only when the Observable is subscribed, and the caller
 * unwraps the payload. Reads put their arguments in the URL, and the @QueryMap methods expand
 * every map entry into a query parameter. Most writes send a caller-built RequestBody unchanged.
 * Some POSTs carry only query parameters, and the two WeChat-status writes encode their map as
 * form fields.
 */
package com.dalvedor.android.biz.customer.clue.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.customer.clue.details.baseinfo.model.CustomerClueBaseInfo;
import com.dalvedor.android.biz.customer.clue.details.conversion.recording.CustomerClueConversionOpportunityRelatedRecording;
import com.dalvedor.android.biz.customer.clue.details.conversion.visit.CustomerClueConversionOpportunityRelatedVisit;
import com.dalvedor.android.biz.customer.clue.details.detailinfo.model.CompanyBaseDetailInfo;
import com.dalvedor.android.biz.customer.clue.details.detailinfo.model.CustomerClueDetailInfo;
import com.dalvedor.android.biz.customer.clue.details.dynamic.model.CustomerClueDynamic;
import com.dalvedor.android.biz.customer.clue.details.edit.tag.model.CustomerClueTagSave;
import com.dalvedor.android.biz.customer.clue.details.followup.fragment.call.CustomerClueCallRecord;
import com.dalvedor.android.biz.customer.clue.details.followup.fragment.followup.CustomerClueFollowUp;
import com.dalvedor.android.biz.customer.clue.details.followup.fragment.log.CustomerClueLog;
import com.dalvedor.android.biz.customer.clue.details.followup.type.model.CompanyWechatUser;
import com.dalvedor.android.biz.customer.clue.details.opportunity.CustomerClueBusinessOpportunity;
import com.dalvedor.android.biz.customer.clue.details.task.CustomerClueTask;
import com.dalvedor.android.biz.customer.clue.details.wxrecord.model.CustomerClueContactWechatRecord;
import com.dalvedor.android.biz.customer.clue.list.filter.model.CustomerClueFilter;
import com.dalvedor.android.biz.customer.clue.list.model.CustomerClue;
import com.dalvedor.android.biz.customer.oldcustomer.OldCustomer;
import com.dalvedor.android.biz.customer.oldcustomer.filter.OldCustomerCityModel;
import com.dalvedor.android.biz.office.api.model.RegisterAccount;
import com.dalvedor.android.biz.office.api.model.RegisteredStatusResult;
import com.dalvedor.android.biz.today.api.model.StoreUser;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The back end's customer-clue paths behind CustomerClueApiService: reads are GETs with query
 * parameters, writes POST a JSON body (the WeChat-status writes post a form).
 */
public interface CustomerClueApi {
    /**
     * Every map entry becomes a query parameter named by its key, with the value's toString as its
     * text. Retrofit rejects a null key or value in the map, so callers must drop unset filters
     * first.
     */
    @GET("api/CustomerClue/GetCustomerClueList")
    Observable<Response<CustomerClue>> getCustomerClueList(@QueryMap Map<String, Object> params);

    /**
     * Takes the same kind of filter map as the clue list, under the same null rules.
     */
    @GET("api/CustomerClue/GetOldCustomerList")
    Observable<Response<OldCustomer>> getOldCustomerList(@QueryMap Map<String, Object> params);

    /**
     * The key goes out exactly as written, all lowercase pkcompany, while other endpoints here use
     * pkCompany.
     */
    @GET("api/CustomerClue/GetCustomerId")
    Observable<Response<Integer>> getCustomerId(@Query("pkcompany") String pkcompany);

    /**
     * Has no parameters, and all filter data comes back in one response object.
     */
    @GET("api/CustomerClue/GetClueFilterData")
    Observable<Response<CustomerClueFilter>> getClueFilterData();

    /**
     * A Java int can't be null, so the level is always sent as its decimal text.
     */
    @GET("api/CustomerClue/GetManageCities")
    Observable<Response<List<OldCustomerCityModel>>> getManageCities(@Query("organizationLevel") int organizationLevel);

    /**
     * A POST whose only input is the clue ID in the query string, and Retrofit sends it with an
     * empty body. Cancelling the scramble takes a JSON body instead.
     */
    @POST("api/CustomerClue/ScrambleClue")
    Observable<Response<Object>> scrambleClue(@Query("clueID") int clueID);

    @POST("api/CustomerClue/CancelScrambleClue")
    Observable<Response<Object>> cancelScrambleClue(@Body RequestBody body);

    /**
     * Int IDs can't be null, so each clueID query below is always sent, zero included.
     */
    @GET("api/CustomerClue/GetClueBaseInfo")
    Observable<Response<CustomerClueBaseInfo>> getClueBaseInfo(@Query("clueID") int clueID);

    @GET("api/CustomerClue/GetRelationClueList")
    Observable<Response<List<CustomerClue.CustomerClueModel>>> getRelationClueList(@Query("clueID") int clueID);

    @GET("api/CustomerClue/GetRepeatClueList")
    Observable<Response<List<CustomerClue.CustomerClueModel>>> getRepeatClueList(@Query("clueID") int clueID);

    @GET("api/CustomerClue/GetClueTaskList")
    Observable<Response<List<CustomerClueTask>>> getClueTaskList(@Query("clueID") int clueID);

    @GET("api/CustomerClue/GetClueOpportunityList")
    Observable<Response<List<CustomerClueBusinessOpportunity>>> getClueOpportunityList(@Query("clueID") int clueID);

    /**
     * Returns an Integer payload, while most writes here leave their payload typed as Object.
     */
    @POST("api/CustomerClue/AddClue")
    Observable<Response<Integer>> addClue(@Body RequestBody body);

    @POST("api/CustomerClue/AddClueTask")
    Observable<Response<Object>> addClueTask(@Body RequestBody body);

    @POST("api/CustomerClue/AddCommonTask")
    Observable<Response<Object>> addCommonTask(@Body RequestBody body);

    @POST("api/CustomerClue/AddClueTrack")
    Observable<Response<Object>> addClueTrack(@Body RequestBody body);

    @GET("api/CustomerClue/GetCompanyDynamics")
    Observable<Response<CustomerClueDynamic>> getCompanyDynamics(@Query("clueID") int clueID);

    @POST("api/CustomerClue/HandleClueRecord")
    Observable<Response<Object>> handleClueRecord(@Body RequestBody body);

    @POST("api/CustomerClue/HandleOtherDynamics")
    Observable<Response<Object>> handleOtherDynamics(@Query("clueDynamicID") int clueDynamicID);

    /**
     * Both ints are always sent, and the server alone gives isTrack its meaning.
     */
    @GET("api/CustomerClue/GetClueCallRecord")
    Observable<Response<List<CustomerClueCallRecord>>> getClueCallRecord(@Query("clueID") int clueID, @Query("isTrack") int isTrack);

    @GET("api/CustomerClue/GetClueLogs")
    Observable<Response<List<CustomerClueLog>>> getClueLogs(@Query("clueID") int clueID);

    @GET("api/CustomerClue/GetClueTracks")
    Observable<Response<List<CustomerClueFollowUp>>> getClueTracks(@Query("clueID") int clueID);

    /**
     * Retrofit leaves a null pkCompany out of the URL rather than sending it as text.
     */
    @GET("api/CustomerClue/GetWechatUserRecords")
    Observable<Response<List<CompanyWechatUser>>> getWechatUserRecords(@Query("pkCompany") String pkCompany);

    @POST("api/CustomerClue/ChangeBelongUser")
    Observable<Response<Object>> changeBelongUser(@Body RequestBody body);

    @POST("api/CustomerClue/CancelClue")
    Observable<Response<Object>> cancelClue(@Body RequestBody body);

    @POST("api/CustomerClue/InvalidClue")
    Observable<Response<Object>> invalidClue(@Body RequestBody body);

    @POST("api/CustomerClue/EditClue")
    Observable<Response<Object>> editClue(@Body RequestBody body);

    @POST("api/CustomerClue/SaveTag")
    Observable<Response<CustomerClueTagSave>> saveTag(@Body RequestBody body);

    @POST("api/CustomerClue/ConversionOpportunity")
    Observable<Response<Integer>> conversionOpportunity(@Body RequestBody body);

    /**
     * A null keyword is left out of the URL, so the server then receives only clueID.
     */
    @GET("api/CustomerClue/GetRelationCallRecordList")
    Observable<Response<List<CustomerClueConversionOpportunityRelatedRecording>>> getRelationCallRecordList(@Query("clueID") int clueID, @Query("keyword") String keyword);

    /**
     * Handles keyword the same way as the call-record search above.
     */
    @GET("api/CustomerClue/GetRelationStoreVisitList")
    Observable<Response<List<CustomerClueConversionOpportunityRelatedVisit>>> getRelationStoreVisitList(@Query("clueID") int clueID, @Query("keyword") String keyword);

    @GET("api/CustomerClue/CheckClueBelong")
    Observable<Response<Integer>> checkClueBelong(@Query("clueID") int clueID, @Query("pkCompany") String pkCompany);

    @GET("api/CustomerClue/CheckClueOpportunityStatus")
    Observable<Response<Integer>> checkClueOpportunityStatus(@Query("clueID") int clueID);

    /**
     * Either string may be null, and a null one is dropped from the URL rather than sent.
     */
    @GET("api/CustomerClue/GetCellphoneRegisteredStatus")
    Observable<Response<RegisteredStatusResult>> getCellphoneRegisteredStatus(@Query("cityCode") String cityCode, @Query("cellphone") String cellphone);

    @POST("api/CustomerClue/Register")
    Observable<Response<RegisterAccount>> register(@Body RequestBody body);

    @POST("api/CustomerClue/AddRegisterClue")
    Observable<Response<Integer>> addRegisterClue(@Body RequestBody body);

    /**
     * Three query values on a bodiless POST, and any null among them is left out of the URL.
     */
    @POST("api/CustomerClue/SendSmsRegisterFromFxr")
    Observable<Response<Object>> sendSmsRegisterFromFxr(@Query("pkUser") String pkUser, @Query("customerCellPhone") String customerCellPhone, @Query("customerName") String customerName);

    @POST("api/CustomerClue/RepeatClue")
    Observable<Response<Object>> repeatClue(@Body RequestBody body);

    /**
     * Like scrambling, this POST and the validate POST below carry the clue ID in the query and
     * send no body.
     */
    @POST("api/CustomerClue/NotRepeatClue")
    Observable<Response<Object>> notRepeatClue(@Query("clueID") int clueID);

    @POST("api/CustomerClue/ValidClue")
    Observable<Response<Object>> validClue(@Query("clueID") int clueID);

    @GET("api/CustomerClue/GetClueDetailInfo")
    Observable<Response<CustomerClueDetailInfo>> getClueDetailInfo(@Query("clueID") int clueID);

    @GET("api/CustomerClue/GetCompanyBaseInfo")
    Observable<Response<CompanyBaseDetailInfo>> getCompanyBaseInfo(@Query("pkCompany") String pkCompany);

    /**
     * The payload is a list of Integers rather than one number, and date is passed as the caller's
     * string without parsing.
     */
    @GET("api/CustomerClue/GetClueCount")
    Observable<Response<List<Integer>>> getClueCount(@Query("date") String date, @Query("dalvedorUserID") int dalvedorUserID);

    @GET("api/CustomerClue/GetPKCompanyByPKUser")
    Observable<Response<String>> getPKCompanyByPKUser(@Query("pkUser") String pkUser);

    @GET("api/CustomerClue/GetRealCompanyStoreUsersByPKRealCompanyStore")
    Observable<Response<List<StoreUser>>> getRealCompanyStoreUsersByPKRealCompanyStore(@Query("pkRealCompanyStore") String pkRealCompanyStore);

    @GET("api/CustomerClue/GetCustomerClueContactWechatRecord")
    Observable<Response<CustomerClueContactWechatRecord>> getCustomerClueContactWechatRecord(@Query("cellphone") String cellphone);

    @POST("api/CustomerClue/UpdateCustomerClueContactWechatStatus")
    @FormUrlEncoded
    Observable<Response<Object>> updateCustomerClueContactWechatStatus(@FieldMap Map<String, Object> params);

    /**
     * Built the same way as the update above, with form fields taken from the map.
     */
    @POST("api/CustomerClue/DeleteCustomerClueContactWechatStatus")
    @FormUrlEncoded
    Observable<Response<Object>> deleteCustomerClueContactWechatStatus(@FieldMap Map<String, Object> params);

    @GET("api/CustomerClue/GetClueUserAndCompanyUserStatus")
    Observable<Response<Integer>> getClueUserAndCompanyUserStatus(@Query("noteID") int noteID, @Query("pkCompany") String pkCompany);

    /**
     * No parameters are sent, so any scoping of the count happens on the server.
     */
    @GET("api/CustomerClue/GetTaskCountByUser")
    Observable<Response<Integer>> getTaskCountByUser();
}
