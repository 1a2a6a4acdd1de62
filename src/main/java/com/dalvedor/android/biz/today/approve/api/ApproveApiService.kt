/*
 * Gives the app one shared access point to the approval endpoints: listing and reading approvals,
 * accepting, rejecting, transferring or revoking them, and loading the extra data tied to an
 * approval record. A lazily built singleton holds an ApproveApi implementation created from the
 * shared DalvedorClient. Every method forwards to the matching api call and flatMaps the response
 * through the inherited convert, so callers receive typed models on an Observable. Write actions
 * first turn their parameter map into a request body with the inherited createRequestBody.
 */
package com.dalvedor.android.biz.today.approve.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.today.api.model.ApproveSource
import com.dalvedor.android.biz.today.approve.details.extra.company.ApproveCompany
import com.dalvedor.android.biz.today.approve.details.extra.goout.DalvedorOutReport
import com.dalvedor.android.biz.today.approve.details.extra.opportunity.ApproveBusinessOpportunityEnd
import com.dalvedor.android.biz.today.approve.details.extra.order.v1.ApproveOrder
import com.dalvedor.android.biz.today.approve.details.extra.order.v2.ApproveOrderV2
import com.dalvedor.android.biz.today.approve.details.extra.specialcancel.ApproveSpecialCancel
import com.dalvedor.android.biz.today.approve.details.forward.model.Approver
import com.dalvedor.android.biz.today.approve.details.thiz.model.ApproveDetails
import com.dalvedor.android.biz.today.approve.list.model.Approve
import com.dalvedor.android.biz.today.visitplan.apply.ApproveVisitPlanTask
import io.reactivex.Observable

/**
 * The constructor is private, so getInstance is the only way to get an instance, and the api proxy
 * is the only state it holds.
 */
class ApproveApiService private constructor(
    private val api: ApproveApi
): BaseApiService(){
    companion object {
        private var instance: ApproveApiService? = null

        /**
         * The lock on the companion stops two threads racing through the first call from building
         * two instances. Only the first caller's context is used; later context arguments are
         * ignored.
         */
        @Synchronized
        fun getInstance(context: Context): ApproveApiService {
            if (ApproveApiService.instance == null) {
                ApproveApiService.instance = ApproveApiService(
                    DalvedorClient.getInstance(context).client.create(ApproveApi::class.java)
                )
            }
            // The cast cannot fail, because instance was assigned above while the same lock was
            // held.
            return ApproveApiService.instance as ApproveApiService
        }
    }

    /**
     * Each value the api call emits is replaced by the Observable that convert returns, so
     * whatever convert emits or signals as an error is what subscribers see.
     */
    fun getApproveManagementList(params: Map<String, Any>): Observable<Approve> {
        return api.getApproveManagementList(params)
            .flatMap { convert(it) }
    }

    fun getApproveDetails(approveRecordID: Int): Observable<ApproveDetails> {
        return api.getApproveDetails(approveRecordID)
            .flatMap { convert(it) }
    }

    /**
     * The map is turned into a request body before the call, unlike the reads, which pass ids or
     * the raw map. The result is typed Any, so callers get no typed payload back.
     */
    fun acceptApprove(params: Map<String, Any>): Observable<Any> {
        return api.acceptApprove(createRequestBody(params))
            .flatMap { convert(it) }
    }

    fun rejectApprove(params: Map<String, Any>): Observable<Any> {
        return api.rejectApprove(createRequestBody(params))
            .flatMap { convert(it) }
    }

    fun transferApprove(params: Map<String, Any>): Observable<Any> {
        return api.transferApprove(createRequestBody(params))
            .flatMap { convert(it) }
    }

    /**
     * Agreeing and transferring go through one dedicated endpoint here instead of chaining
     * acceptApprove and transferApprove.
     */
    fun agreeAndtransferApprove(params: Map<String, Any>): Observable<Any> {
        return api.agreeAndtransferApprove(createRequestBody(params))
            .flatMap { convert(it) }
    }

    fun revokeApprove(params: Map<String, Any>): Observable<Any> {
        return api.revokeApprove(createRequestBody(params))
            .flatMap { convert(it) }
    }

    fun getApproverList(): Observable<List<Approver>> {
        return api.getApproverList()
            .flatMap { convert(it) }
    }


    /**
     * This and the following getters each load one kind of extra data for an approval, keyed by
     * its approveRecordID.
     */
    fun getApproveOrderData(approveRecordID: Int): Observable<ApproveOrder> {
        return api.getApproveOrderData(approveRecordID)
            .flatMap { convert(it) }
    }

    fun getApproveVisitPlanData(approveRecordID: Int): Observable<ApproveVisitPlanTask> {
        return api.getApproveVisitPlanData(approveRecordID)
            .flatMap { convert(it) }
    }



    fun getApproveEndOpportunityAdditionalData(approveRecordID: Int): Observable<ApproveBusinessOpportunityEnd> {
        return api.getApproveEndOpportunityAdditionalData(approveRecordID)
            .flatMap { convert(it) }
    }

    fun getCompanyAdditionalData(approveRecordID: Int): Observable<ApproveCompany> {
        return api.getCompanyAdditionalData(approveRecordID)
            .flatMap { convert(it) }
    }

    fun getApproveOrderV2Data(approveRecordID: Int): Observable<ApproveOrderV2> {
        return api.getApproveOrderV2Data(approveRecordID)
            .flatMap { convert(it) }
    }


    fun getSpecialCancelData(approveRecordID: Int): Observable<ApproveSpecialCancel> {
        return api.getSpecialCancelData(approveRecordID)
            .flatMap { convert(it) }
    }

    fun getApproveSourceData(approveRecordID: Int): Observable<ApproveSource> {
        return api.getApproveSourceData(approveRecordID)
            .flatMap { convert(it) }
    }


    /**
     * It returns the same ApproveCompany model as getCompanyAdditionalData, so code that handles
     * that type can handle both results.
     */
    fun getBusinessWorkOrderAdditionalData(approveRecordID: Int): Observable<ApproveCompany> {
        return api.getBusinessWorkOrderAdditionalData(approveRecordID)
            .flatMap { convert(it) }
    }

    fun getOutReportAdditionalData(approveRecordID: Int): Observable<DalvedorOutReport> {
        return api.getOutReportAdditionalData(approveRecordID)
            .flatMap { convert(it) }
    }


}
