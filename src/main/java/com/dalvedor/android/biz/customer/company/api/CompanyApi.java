/*
 * Declares the Retrofit endpoints for a company's details, tasks, follow-up records, employees,
 * stores and business lines. Each method returns an RxJava Observable that sends nothing until it
 * is subscribed, then emits the wrapped response once. Paths are relative, so the base URL comes
 * from the Retrofit instance that creates this interface. Most calls are keyed by pkCompany, and
 * the paged lists add pageIndex.
 */
package com.dalvedor.android.biz.customer.company.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.base.http.resp.Response2;
import com.dalvedor.android.biz.customer.api.model.CompanyUser;
import com.dalvedor.android.biz.customer.company.business.comprehensive.model.ComprehensiveBusiness;
import com.dalvedor.android.biz.customer.company.business.housing.model.HousingUser;
import com.dalvedor.android.biz.customer.company.business.member.model.BanBusinessData;
import com.dalvedor.android.biz.customer.company.business.member.model.BusinessOrderModel;
import com.dalvedor.android.biz.customer.company.business.member.model.DouyinDataModel;
import com.dalvedor.android.biz.customer.company.business.member.model.MemberDataModel;
import com.dalvedor.android.biz.customer.company.business.microstation.model.MicroStationUser;
import com.dalvedor.android.biz.customer.company.business.mobile.model.CheckBindCellphone;
import com.dalvedor.android.biz.customer.company.business.mobile.model.MobileAccount;
import com.dalvedor.android.biz.customer.company.business.mobile.model.MobileOrder;
import com.dalvedor.android.biz.customer.company.business.mobile.model.MobileUser;
import com.dalvedor.android.biz.customer.company.business.vr.model.VrUser;
import com.dalvedor.android.biz.customer.company.contact.model.CompanyEmployeeInfo;
import com.dalvedor.android.biz.customer.company.contact.model.CompanyEmployeeWechatRecords;
import com.dalvedor.android.biz.customer.company.details.model.CompanyDetails;
import com.dalvedor.android.biz.customer.company.details.model.CompanyVisitLocation;
import com.dalvedor.android.biz.customer.company.followup.fragment.model.ChangeRecords;
import com.dalvedor.android.biz.customer.company.followup.fragment.model.CompanyTracks;
import com.dalvedor.android.biz.customer.company.followup.fragment.model.QuotationTaskRecords;
import com.dalvedor.android.biz.customer.company.followup.fragment.model.SmsTaskRecords;
import com.dalvedor.android.biz.customer.company.followup.fragment.model.TracksCallRecords;
import com.dalvedor.android.biz.customer.company.followup.fragment.model.TracksLog;
import com.dalvedor.android.biz.customer.company.followup.fragment.model.TrainingRecords;
import com.dalvedor.android.biz.customer.company.store.CompanyStore;
import com.dalvedor.android.biz.customer.company.task.TaskDetails;
import com.dalvedor.android.biz.customer.company.trajectory.EmployeesTrajectory;
import com.dalvedor.android.biz.customer.kacm.details.task.model.TodayTaskData;
import com.dalvedor.android.biz.today.api.model.StoreVisitDetails;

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
 * The back end's registered-company paths behind CompanyApiService: reads are GETs with query
 * parameters, writes POST a JSON body.
 */
public interface CompanyApi {
    /**
     * pkCompany is sent as a query parameter. If the key is null, Retrofit leaves the parameter
     * out instead of sending an empty value.
     */
    @GET("api/Company/GetCompanyDetails")
    Observable<Response<CompanyDetails>> getCompanyDetails(@Query("pkCompany") String pkCompany);

    /**
     * The RequestBody is sent as built, without a converter. One path covers both creating and
     * updating a task, and its response data is left untyped as Object.
     */
    @POST("api/Company/AddOrUpdateTask")
    Observable<Response<Object>> addOrUpdateTask(@Body RequestBody body);

    /**
     * Needs both the company key and the task key as separate query parameters.
     */
    @GET("api/Company/GetTaskDetail")
    Observable<Response<TaskDetails>> getTaskDetail(@Query("pkCompany") String pkCompany, @Query("pkTask") String pkTask);

    /**
     * Changes a task through a GET, turning every map entry into a query parameter. A null value
     * in the map makes Retrofit throw rather than skip the entry.
     */
    @GET("api/Company/CancelTask")
    Observable<Response<Object>> cancelTask(@QueryMap Map<String, Object> params);

    /**
     * Has the same shape as cancelTask: a GET whose query map holds all the arguments, so the
     * caller chooses the parameter names.
     */
    @GET("api/Company/DispatcherTask")
    Observable<Response<Object>> dispatcherTask(@QueryMap Map<String, Object> params);

    @POST("api/Company/AddCompanyFollowUp")
    Observable<Response<Object>> addCompanyFollowUp(@Body RequestBody body);

    /**
     * Pages with pageIndex and narrows the results by trackType. Both are ints, so they are always
     * sent, even when 0.
     */
    @GET("api/Company/GetCompanyTrackingList")
    Observable<Response<CompanyTracks>> getCompanyTrackingList(@Query("pkCompany") String pkCompany, @Query("pageIndex") int pageIndex, @Query("trackType") int trackType);

    /**
     * Like the call, SMS-task and change lists, the log list takes only pkCompany and pageIndex
     * and returns a plain List inside Response.
     */
    @GET("api/Company/GetCompanyTrackingLogList")
    Observable<Response<List<TracksLog>>> getCompanyTrackingLogList(@Query("pkCompany") String pkCompany, @Query("pageIndex") int pageIndex);

    @GET("api/Company/GetCompanyCallList")
    Observable<Response<List<TracksCallRecords>>> getCompanyCallList(@Query("pkCompany") String pkCompany, @Query("pageIndex") int pageIndex);

    @GET("api/Company/GetSmsTaskRecords")
    Observable<Response<List<SmsTaskRecords>>> getSmsTaskRecords(@Query("pkCompany") String pkCompany, @Query("pageIndex") int pageIndex);

    /**
     * Quote sheets come back as one list with no pageIndex.
     */
    @GET("api/Company/GetQuoteSheets")
    Observable<Response<List<QuotationTaskRecords>>> getQuoteSheets(@Query("pkCompany") String pkCompany);

    @GET("api/Company/GetCompanyChangeRecords")
    Observable<Response<List<ChangeRecords>>> getCompanyChangeRecords(@Query("pkCompany") String pkCompany, @Query("pageIndex") int pageIndex);

    @GET("api/Company/GetRealCompanyStoresByPKCompany")
    Observable<Response<List<CompanyStore>>> getRealCompanyStoresByPKCompany(@Query("pkCompany") String pkCompany);

    /**
     * The company's visit locations come back as a single unpaged list.
     */
    @GET("api/Company/GetCompanyVisitLocation")
    Observable<Response<List<CompanyVisitLocation>>> getCompanyVisitLocation(@Query("pkCompany") String pkCompany);

    /**
     * Sits under the api/RealCompany path instead of api/Company and is keyed by a store key, not
     * by pkCompany.
     */
    @GET("api/RealCompany/GetRelateStoreInfo")
    Observable<Response<StoreVisitDetails>> getRelateStoreInfo(@Query("pkRealCompanyStore") String pkRealCompanyStore);

    /**
     * Lives under a different controller path from the rest and answers the company's user list.
     */
    @GET("api/DalvedorGoods/GetCompanyUserList")
    Observable<Response<List<CompanyUser>>> getCompanyUserList(@Query("pkCompany") String pkCompany);

    /**
     * The employee calls from here on are keyed by pkUser instead of pkCompany.
     */
    @GET("api/Company/GetCompanyUserInfo")
    Observable<Response<CompanyEmployeeInfo>> getCompanyUserInfo(@Query("pkUser") String pkUser);

    @GET("api/Company/GetCompanyEmployeeWechatRecords")
    Observable<Response<List<CompanyEmployeeWechatRecords>>> getCompanyEmployeeWechatRecords(@Query("pkUser") String pkUser);

    /**
     * This is the only write whose response data is typed, and it is typed as Integer.
     */
    @POST("api/Company/AddOrUpdateUserWechatRecord")
    Observable<Response<Integer>> addOrUpdateUserWechatRecord(@Body RequestBody body);

    /**
     * Deletes through a GET, with the record id sent as an int query parameter.
     */
    @GET("api/Company/DeleteUserWechatRecord")
    Observable<Response<Object>> deleteUserWechatRecord(@Query("id") int id);

    /**
     * The remark travels in the URL query, so Retrofit URL-encodes it, and a null remark drops the
     * parameter.
     */
    @GET("api/Company/UpdateCompanyUserRemark")
    Observable<Response<Object>> updateCompanyUserRemark(@Query("pkUser") String pkUser, @Query("remark") String remark);

    @POST("api/Company/DeleteMediation")
    Observable<Response<Object>> deleteMediation(@Body RequestBody body);

    /**
     * From here on, the per-business reads take only pkCompany. The exceptions are the mobile
     * account and order lists, which take query maps, and checkBindCellphone, which takes a
     * cellphone.
     */
    @GET("api/Company/GetHousingUserInfo")
    Observable<Response<HousingUser>> getHousingUserInfo(@Query("pkCompany") String pkCompany);

    @GET("api/Company/GetMemberInfo")
    Observable<Response<MemberDataModel>> getMemberInfo(@Query("pkCompany") String pkCompany);

    @GET("api/Company/GetDouyinData")
    Observable<Response<DouyinDataModel>> getDouyinData(@Query("pkCompany") String pkCompany);

    /**
     * This POST and every business-line POST after it send a RequestBody built by the caller and
     * type the response data as Object.
     */
    @POST("api/Company/DisableDouyinCompany")
    Observable<Response<Object>> disableDouyinCompany(@Body RequestBody body);

    @POST("api/Company/DelayDouyinCompany")
    Observable<Response<Object>> delayDouyinCompany(@Body RequestBody body);

    @GET("api/Company/GetOrderList")
    Observable<Response<List<BusinessOrderModel>>> getOrderList(@Query("pkCompany") String pkCompany);

    @GET("api/Company/GetCompanyBusiness")
    Observable<Response<BanBusinessData>> getCompanyBusiness(@Query("pkCompany") String pkCompany);

    @POST("api/Company/AddVipHouseCount")
    Observable<Response<Object>> addVipHouseCount(@Body RequestBody body);

    @POST("api/Company/SwitchCompanyCollect")
    Observable<Response<Object>> switchCompanyCollect(@Body RequestBody body);

    @POST("api/Company/SwitchMember")
    Observable<Response<Object>> switchMember(@Body RequestBody body);

    @POST("api/Company/UnBindDevice")
    Observable<Response<Object>> unBindDevice(@Body RequestBody body);

    @POST("api/Company/UnBindPhone")
    Observable<Response<Object>> unBindPhone(@Body RequestBody body);

    @POST("api/Company/DelayVip")
    Observable<Response<Object>> delayVip(@Body RequestBody body);

    @POST("api/Company/DelayManage")
    Observable<Response<Object>> delayManage(@Body RequestBody body);

    @POST("api/Company/TryVip")
    Observable<Response<Object>> tryVip(@Body RequestBody body);

    @POST("api/Company/BanVip")
    Observable<Response<Object>> banVip(@Body RequestBody body);

    @POST("api/Company/EnableAdvancedManage")
    Observable<Response<Object>> enableAdvancedManage(@Body RequestBody body);

    @POST("api/Company/TurnIntoVip")
    Observable<Response<Object>> turnIntoVip(@Body RequestBody body);

    @POST("api/Company/BanManage")
    Observable<Response<Object>> banManage(@Body RequestBody body);

    @POST("api/Company/DisableVIPHouseUser")
    Observable<Response<Object>> disableVIPHouseUser(@Body RequestBody body);

    @POST("api/Company/ExtendVIPHouseUserToday")
    Observable<Response<Object>> extendVIPHouseUserToday(@Body RequestBody body);

    @POST("api/Company/PostponeVIPHouseUser")
    Observable<Response<Object>> postponeVIPHouseUser(@Body RequestBody body);

    @GET("api/Company/GetMobileUserInfo")
    Observable<Response<MobileUser>> getMobileUserInfo(@Query("pkCompany") String pkCompany);

    /**
     * Unlike getMobileUserInfo, this list and the order list below take a query map, so the caller
     * sets the paging and filter parameter names.
     */
    @GET("api/Company/GetMobileUserList")
    Observable<Response<MobileAccount>> getMobileUserList(@QueryMap Map<String, Object> params);

    @GET("api/Company/GetMobileOrderList")
    Observable<Response<MobileOrder>> getMobileOrderList(@QueryMap Map<String, Object> params);

    @POST("api/Company/DisableMobileUser")
    Observable<Response<Object>> disableMobileUser(@Body RequestBody body);

    @POST("api/Company/PostponeMobileUser")
    Observable<Response<Object>> postponeMobileUser(@Body RequestBody body);

    /**
     * UnBindCellphone is a different path from UnBindPhone above, although both take only a body.
     */
    @POST("api/Company/UnBindCellphone")
    Observable<Response<Object>> unBindCellphone(@Body RequestBody body);

    /**
     * Keyed by the cellphone number alone, not by company.
     */
    @GET("api/Company/CheckBindCellphone")
    Observable<Response<CheckBindCellphone>> checkBindCellphone(@Query("cellphone") String cellphone);

    @POST("api/Company/BindCellphone")
    Observable<Response<Object>> bindCellphone(@Body RequestBody body);

    @POST("api/Company/TransferMobileUser")
    Observable<Response<Object>> transferMobileUser(@Body RequestBody body);

    @GET("api/Company/GetMicroStationUserInfo")
    Observable<Response<MicroStationUser>> getMicroStationUserInfo(@Query("pkCompany") String pkCompany);

    /**
     * HandleMicroStationStatus and HandleSmallProgramStatus use separate paths with the same
     * body-only shape, and so do their two postpone calls.
     */
    @POST("api/Company/HandleMicroStationStatus")
    Observable<Response<Object>> handleMicroStationStatus(@Body RequestBody body);

    @POST("api/Company/HandleSmallProgramStatus")
    Observable<Response<Object>> handleSmallProgramStatus(@Body RequestBody body);

    @POST("api/Company/PostponeMicroStation")
    Observable<Response<Object>> postponeMicroStation(@Body RequestBody body);

    @POST("api/Company/PostponeSmallProgram")
    Observable<Response<Object>> postponeSmallProgram(@Body RequestBody body);

    @GET("api/Company/GetVrUserInfo")
    Observable<Response<VrUser>> getVrUserInfo(@Query("pkCompany") String pkCompany);

    @POST("api/Company/UpdateVrAccountStatus")
    Observable<Response<Object>> updateVrAccountStatus(@Body RequestBody body);

    @POST("api/Company/PostponeVrUser")
    Observable<Response<Object>> postponeVrUser(@Body RequestBody body);

    @GET("api/Company/GetComprehensiveUserInfo")
    Observable<Response<ComprehensiveBusiness>> getComprehensiveUserInfo(@Query("pkCompany") String pkCompany);

    /**
     * The training tasks and the employee trajectories each come back as one unpaged list for the
     * company.
     */
    @GET("api/Company/GetTrainingTaskList")
    Observable<Response<List<TrainingRecords>>> getTrainingTaskList(@Query("pkCompany") String pkCompany);

    @GET("api/Company/GetEmployeesTrajectoryList")
    Observable<Response<List<EmployeesTrajectory>>> getEmployeesTrajectoryList(@Query("pkCompany") String pkCompany);

    /**
     * Uses the v2 path and parses into Response2 instead of Response. Every filter comes from the
     * query map, where a null value makes Retrofit throw before any request is sent.
     */
    @GET("v2/api/task/query")
    Observable<Response2<TodayTaskData>> getTodayTaskList(@QueryMap Map<String, Object> params);
}
