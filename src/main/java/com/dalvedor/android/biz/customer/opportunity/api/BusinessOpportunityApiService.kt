/*
 * Wraps each call of the BusinessOpportunityApi interface for opportunity, company, contact, call,
 * visit and track data, so callers get Observables of model types. Read calls pass their id or
 * company key straight through. Write calls first turn the params map into a body with the
 * inherited createRequestBody. Every raw response is then flat-mapped through the inherited
 * convert, so BaseApiService alone decides how responses become models or errors. One shared
 * instance, made lazily by getInstance, holds the generated api.
 */
package com.dalvedor.android.biz.customer.opportunity.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.customer.clue.details.dynamic.model.CustomerClueDynamic
import com.dalvedor.android.biz.customer.clue.details.followup.fragment.followup.CustomerClueFollowUp
import com.dalvedor.android.biz.customer.opportunity.details.followup.recording.BusinessOpportunityCallRecord
import com.dalvedor.android.biz.customer.opportunity.details.fragment.contact.BusinessOpportunityContact
import com.dalvedor.android.biz.customer.opportunity.details.fragment.details.BusinessOpportunityBaseInfo
import com.dalvedor.android.biz.customer.opportunity.details.fragment.visit.BusinessOpportunityVisit
import com.dalvedor.android.biz.customer.opportunity.details.stage.relatedorder.CompanyOrder
import com.dalvedor.android.biz.customer.opportunity.details.stage.thiz.model.BusinessOpportunityStageTask
import com.dalvedor.android.biz.customer.opportunity.list.model.BusinessOpportunity
import io.reactivex.Observable

/**
 * The constructor is private, so getInstance is the only way to get an instance and the api it
 * wraps.
 */
class BusinessOpportunityApiService private constructor(private val api: BusinessOpportunityApi): BaseApiService() {

    fun getBusinessOpportunityList(params: Map<String, Any>): Observable<BusinessOpportunity> {
        // flatMap lets convert return a whole Observable for each response, so it can emit the
        // model or an error rather than a plain mapped value. Every method below repeats this
        // pattern.
        return api.getBusinessOpportunityList(params).flatMap { convert(it) }
    }

    fun getOpportunityBaseInfo(opportunityID: Int): Observable<BusinessOpportunityBaseInfo> {
        return api.getOpportunityBaseInfo(opportunityID).flatMap { convert(it) }
    }

    fun getOpportunityContactList(pkCompany: String): Observable<List<BusinessOpportunityContact>> {
        return api.getOpportunityContactList(pkCompany).flatMap { convert(it) }
    }

    fun getOpportunityStageTaskList(opportunityID: Int): Observable<BusinessOpportunityStageTask> {
        return api.getOpportunityStageTaskList(opportunityID).flatMap { convert(it) }
    }

    fun endOpportunity(params: Map<String, Any>): Observable<Any> {
        // The params map becomes a request body before the call. addTrack, updateOpportunityType
        // and updateEstimateData build their requests the same way.
        return api.endOpportunity(createRequestBody(params)).flatMap { convert(it) }
    }

    fun getCompanyOrderList(pkCompany: String): Observable<CompanyOrder> {
        return api.getCompanyOrderList(pkCompany).flatMap { convert(it) }
    }

    fun getCompanyArchive(pkCompany: String): Observable<BusinessOpportunityBaseInfo.CompanyArchive> {
        return api.getCompanyArchive(pkCompany).flatMap { convert(it) }
    }

    fun getCallList(pkCompany: String, cellphone: String): Observable<List<BusinessOpportunityCallRecord>> {
        return api.getCallList(pkCompany, cellphone).flatMap { convert(it) }
    }

    fun addTrack(params: Map<String, Any>): Observable<Any> {
        return api.addTrack(createRequestBody(params)).flatMap { convert(it) }
    }

    fun getClueOpportunityTrackList(opportunityID: Int): Observable<List<CustomerClueFollowUp>> {
        return api.getClueOpportunityTrackList(opportunityID).flatMap { convert(it) }
    }

    fun getCompanyClueRecords(pkCompany: String): Observable<CustomerClueDynamic> {
        return api.getCompanyClueRecords(pkCompany).flatMap { convert(it) }
    }

    fun getRequirementAndQuestions(pkCompany: String): Observable<CustomerClueDynamic> {
        return api.getRequirementAndQuestions(pkCompany).flatMap { convert(it) }
    }

    fun updateOpportunityType(params: Map<String, Any>): Observable<Any> {
        return api.updateOpportunityType(createRequestBody(params)).flatMap { convert(it) }
    }

    fun getVisitList(pkCompany: String): Observable<List<BusinessOpportunityVisit>> {
        return api.getVisitList(pkCompany).flatMap { convert(it) }
    }

    fun updateEstimateData(params: Map<String, Any>): Observable<Any> {
        return api.updateEstimateData(createRequestBody(params)).flatMap { convert(it) }
    }

    companion object {
        private var instance: BusinessOpportunityApiService? = null

        @Synchronized
        fun getInstance(context: Context): BusinessOpportunityApiService {
            // @Synchronized makes concurrent first calls create just one instance. Only the
            // context of the first call builds the client, and contexts passed later are ignored.
            if (null == instance) {
                instance = BusinessOpportunityApiService(DalvedorClient.getInstance(context).client.create(BusinessOpportunityApi::class.java))
            }
            // The cast cannot fail here, because instance was set just above if it was null.
            return instance as BusinessOpportunityApiService
        }
    }
}
