/*
 * Exposes the customer feedback endpoints as RxJava observables on top of the API interface that
 * DalvedorClient's client creates. Each method forwards to that interface and flatMaps the raw
 * response through convert, inherited from BaseApiService, into the typed result. Write calls
 * first pack their parameter map into a RequestBody, while reads pass an ID or map unchanged. One
 * instance is shared through getInstance.
 */
package com.dalvedor.android.biz.today.feedback.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.office.api.model.DalvedorProduct
import com.dalvedor.android.biz.today.feedback.details.associated.model.CustomerFeedbackAssociated
import com.dalvedor.android.biz.today.feedback.details.details.model.CustomerFeedbackDetails
import com.dalvedor.android.biz.today.feedback.list.model.CustomerFeedback
import io.reactivex.Observable
import okhttp3.RequestBody

/**
 * The private constructor means callers must go through getInstance to get the shared instance.
 */
class CustomerFeedbackApiService private constructor(private val api: CustomerFeedbackApi) : BaseApiService() {

    fun getCustomerFeedbackList(params: Map<String, Any>): Observable<CustomerFeedback> {
        // The params map goes to the interface as-is, not wrapped in a request body like the write
        // calls.
        return api.getCustomerFeedbackList(params).flatMap { this.convert(it) }
    }

    fun getCustomerFeedbackDetails(feedbackID: Int): Observable<CustomerFeedbackDetails> {
        return api.getCustomerFeedbackDetails(feedbackID).flatMap { this.convert(it) }
    }

    fun addSupervisorSuggestion(params: Map<String, Any>): Observable<Any> {
        // createRequestBody comes from BaseApiService; the same wrapping is reused by every write
        // method below.
        val body: RequestBody = createRequestBody(params)
        return api.addSupervisorSuggestion(body).flatMap { this.convert(it) }
    }

    fun updateDealDalvedorUser(params: Map<String, Any>): Observable<Any> {
        val body: RequestBody = createRequestBody(params)
        return api.updateDealDalvedorUser(body).flatMap { this.convert(it) }
    }

    fun getCustomerFeedbackAssociated(feedbackID: Int): Observable<CustomerFeedbackAssociated> {
        return api.getCustomerFeedbackAssociated(feedbackID).flatMap { this.convert(it) }
    }

    fun addCustomerFeedbackTask(params: Map<String, Any>): Observable<Any> {
        val body: RequestBody = createRequestBody(params)
        return api.addCustomerFeedbackTask(body).flatMap { convert(it) }
    }

    fun getDalvedorProductList(): Observable<List<DalvedorProduct>> {
        return api.getDalvedorProductList().flatMap { convert(it) }
    }

    fun closedFeedback(params: Map<String, Any>): Observable<Any> {
        val body: RequestBody = createRequestBody(params)
        return api.closedFeedback(body).flatMap { convert(it) }
    }

    fun addOrUpdateFollowUp(params: Map<String, Any>): Observable<Any> {
        val body: RequestBody = createRequestBody(params)
        return api.addOrUpdateFollowUp(body).flatMap { convert(it) }
    }

    companion object {
        /**
         * Set once and kept for the life of the process.
         */
        private var instance: CustomerFeedbackApiService? = null

        // Lazily creates the shared service on first use.
        @Synchronized
        fun getInstance(context: Context): CustomerFeedbackApiService {
            // Because getInstance is synchronized, two threads calling it at the same time cannot
            // both see null and create two interfaces. The context is used only on this first
            // call, so later context arguments are ignored.
            if (instance == null) {
                val api = DalvedorClient.getInstance(context).client.create(CustomerFeedbackApi::class.java)
                instance = CustomerFeedbackApiService(api)
            }
            // This cast cannot fail, because instance was assigned just above if it was null.
            return instance as CustomerFeedbackApiService
        }
    }
}
