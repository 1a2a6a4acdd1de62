/*
 * Retrofit declarations for the approval endpoints, each returning an Observable of the wrapped
 * Response. The list takes a free-form query map whose keys the caller sets. One approval's
 * details and each kind of additional data are read by `approveRecordID`. The five decision calls
 * (accept, reject, transfer, agree and transfer, revoke) post a raw `RequestBody` whose content
 * and media type the caller builds.
 */
package com.dalvedor.android.biz.today.approve.api;

import com.dalvedor.android.base.http.resp.Response;
import com.dalvedor.android.biz.today.api.model.ApproveSource;
import com.dalvedor.android.biz.today.approve.details.extra.company.ApproveCompany;
import com.dalvedor.android.biz.today.approve.details.extra.goout.DalvedorOutReport;
import com.dalvedor.android.biz.today.approve.details.extra.opportunity.ApproveBusinessOpportunityEnd;
import com.dalvedor.android.biz.today.approve.details.extra.order.v1.ApproveOrder;
import com.dalvedor.android.biz.today.approve.details.extra.order.v2.ApproveOrderV2;
import com.dalvedor.android.biz.today.approve.details.extra.specialcancel.ApproveSpecialCancel;
import com.dalvedor.android.biz.today.approve.details.forward.model.Approver;
import com.dalvedor.android.biz.today.approve.details.thiz.model.ApproveDetails;
import com.dalvedor.android.biz.today.approve.list.model.Approve;
import com.dalvedor.android.biz.today.visitplan.apply.ApproveVisitPlanTask;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/** Approvals (审批): the list, one approval, the decisions on it and the data behind it. */
public interface ApproveApi {

    /**
     * Each map entry becomes one query parameter. Retrofit throws if a key or value is null.
     */
    @GET("api/Approve/GetApproveManagementList")
    Observable<Response<Approve>> getApproveManagementList(@QueryMap Map<String, Object> params);

    @GET("api/Approve/GetApproveDetails")
    Observable<Response<ApproveDetails>> getApproveDetails(@Query("approveRecordID") int approveRecordID);

    /**
     * The body is sent exactly as the caller built it, including its media type.
     */
    @POST("api/Approve/AcceptApprove")
    Observable<Response<Object>> acceptApprove(@Body RequestBody body);

    @POST("api/Approve/RejectApprove")
    Observable<Response<Object>> rejectApprove(@Body RequestBody body);

    @POST("api/Approve/TransferApprove")
    Observable<Response<Object>> transferApprove(@Body RequestBody body);

    /**
     * Although the method name is spelled `agreeAndtransferApprove`, it posts to
     * `AgreeAndTransferApprove`.
     */
    @POST("api/Approve/AgreeAndTransferApprove")
    Observable<Response<Object>> agreeAndtransferApprove(@Body RequestBody body);

    @POST("api/Approve/RevokeApprove")
    Observable<Response<Object>> revokeApprove(@Body RequestBody body);

    /**
     * No user or record ID is sent with this request.
     */
    @GET("api/Approve/GetApproverList")
    Observable<Response<List<Approver>>> getApproverList();

    /**
     * Order data comes in two shapes: `ApproveOrder` from this path and `ApproveOrderV2` from
     * `GetApproveOrderV2Data`. The caller picks the one that matches the approval.
     */
    @GET("api/Approve/GetApproveOrderData")
    Observable<Response<ApproveOrder>> getApproveOrderData(@Query("approveRecordID") int approveRecordID);

    @GET("api/Approve/GetApproveVisitPlanData")
    Observable<Response<ApproveVisitPlanTask>> getApproveVisitPlanData(@Query("approveRecordID") int approveRecordID);

    @GET("api/Approve/GetEndOpportunityAdditionalData")
    Observable<Response<ApproveBusinessOpportunityEnd>> getApproveEndOpportunityAdditionalData(@Query("approveRecordID") int approveRecordID);

    /**
     * This endpoint and `GetBusinessWorkOrderAdditionalData` both decode into `ApproveCompany`,
     * though they are different server paths.
     */
    @GET("api/Approve/GetCompanyAdditionalData")
    Observable<Response<ApproveCompany>> getCompanyAdditionalData(@Query("approveRecordID") int approveRecordID);

    @GET("api/Approve/GetApproveOrderV2Data")
    Observable<Response<ApproveOrderV2>> getApproveOrderV2Data(@Query("approveRecordID") int approveRecordID);

    @GET("api/Approve/GetSpecialCancelData")
    Observable<Response<ApproveSpecialCancel>> getSpecialCancelData(@Query("approveRecordID") int approveRecordID);

    @GET("api/Approve/GetApproveSourceData")
    Observable<Response<ApproveSource>> getApproveSourceData(@Query("approveRecordID") int approveRecordID);

    @GET("api/Approve/GetBusinessWorkOrderAdditionalData")
    Observable<Response<ApproveCompany>> getBusinessWorkOrderAdditionalData(@Query("approveRecordID") int approveRecordID);

    /**
     * The out-report data decodes into `DalvedorOutReport`, read by `approveRecordID` like the
     * other additional-data calls.
     */
    @GET("api/Approve/GetOutReportAdditionalData")
    Observable<Response<DalvedorOutReport>> getOutReportAdditionalData(@Query("approveRecordID") int approveRecordID);
}
