/*
 * Wraps the KACustomerManagementApi interface so callers get typed Observables for KA customer
 * lists, details, related stores, follow-ups, call records and clues, and can submit edits, tasks
 * and follow-ups. Each method forwards its arguments to the matching api call and flatMaps the raw
 * response through the inherited convert step. Write calls first turn their parameter map into a
 * body with createRequestBody. Instances come only from the companion: one shared, lazily built
 * instance for the default client, or a new, uncached one for each call that gives a url.
 */
package com.dalvedor.android.biz.customer.kacm.service

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.customer.clue.list.model.CustomerClue
import com.dalvedor.android.biz.customer.kacm.details.followup.fragment.call.KACallRecord
import com.dalvedor.android.biz.customer.kacm.details.followup.fragment.followup.KAFollowUp
import com.dalvedor.android.biz.customer.kacm.details.thiz.model.KACustomerDetails
import com.dalvedor.android.biz.customer.kacm.list.model.KACustomerManagement
import com.dalvedor.android.biz.customer.visit.physicalcompany.model.PhysicalCompanyStore
import io.reactivex.Observable

class KACustomerManagementApiService private constructor(private val api: KACustomerManagementApi) :
    BaseApiService() {

    companion object {
        /**
         * Built on the first getInstance(context) call and then reused, so the context passed to
         * later calls is ignored.
         */
        private var instance: KACustomerManagementApiService? = null

        /**
         * Both overloads lock the same companion object, so two threads cannot both see null and
         * build separate shared instances.
         */
        @Synchronized
        fun getInstance(context: Context): KACustomerManagementApiService {
            if (instance == null) {
                instance = KACustomerManagementApiService(
                    DalvedorClient.getInstance(context).client
                        .create(KACustomerManagementApi::class.java)
                )
            }
            // The field was filled just above when it was null, so the cast to the non-null type
            // holds here.
            return instance as KACustomerManagementApiService
        }

        // Builds a fresh, uncached service bound to the given base url.
        @Synchronized
        fun getInstance(context: Context, url: String): KACustomerManagementApiService {
            val api = DalvedorClient.getInstance(context, url).client
                .create(KACustomerManagementApi::class.java)
            return KACustomerManagementApiService(api)
        }
    }

    /**
     * flatMap lets convert turn each raw response into its own Observable of the declared model
     * type.
     */
    fun getKACustomerManagementList(params: Map<String, Any>): Observable<KACustomerManagement> =
        api.getKACustomerManagementList(params).flatMap { convert(it) }

    fun getKACustomerDetails(customerID: Int, pkRealCompany: String): Observable<KACustomerDetails> =
        api.getKACustomerDetails(customerID, pkRealCompany).flatMap { convert(it) }

    fun getRelatedStoreList(pkRealCompany: String): Observable<List<PhysicalCompanyStore>> =
        api.getRelatedStoreList(pkRealCompany).flatMap { convert(it) }

    /**
     * The map is wrapped by createRequestBody rather than sent as query parameters, and the result
     * is left as Any.
     */
    fun editCustomerInformation(params: Map<String, Any>): Observable<Any> =
        api.editCustomerInformation(createRequestBody(params)).flatMap { convert(it) }

    fun addTask(params: Map<String, Any>): Observable<Any> =
        api.addTask(createRequestBody(params)).flatMap { convert(it) }

    fun getKAFollowUpList(customerID: Int): Observable<List<KAFollowUp>> =
        api.getKAFollowUpList(customerID).flatMap { convert(it) }

    /**
     * isTrack defaults to 0, so getKACallRecordList(id) sends 0 unless a caller passes another
     * value.
     */
    fun getKACallRecordList(customerID: Int, isTrack: Int = 0): Observable<List<KACallRecord>> =
        api.getKACallRecordList(customerID, isTrack).flatMap { convert(it) }

    fun addFollowUp(params: Map<String, Any>): Observable<Any> =
        api.addFollowUp(createRequestBody(params)).flatMap { convert(it) }

    fun getRelationClueList(customerID: Int): Observable<List<CustomerClue.CustomerClueModel>> =
        api.getRelationClueList(customerID).flatMap { convert(it) }

    fun getRepeatClueList(customerID: Int): Observable<List<CustomerClue.CustomerClueModel>> =
        api.getRepeatClueList(customerID).flatMap { convert(it) }
}
