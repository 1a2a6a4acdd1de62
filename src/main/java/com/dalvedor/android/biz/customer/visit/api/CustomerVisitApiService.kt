/*
 * Wraps the customer-visit endpoints so each call returns an Observable of the payload rather than
 * a raw Response. Each public method calls the matching api method, then flatMaps the Response
 * through a companion converter into toObservable, inherited from ResponseAdapter. Any failure
 * handling is therefore whatever toObservable does. A single instance is created lazily by
 * getInstance, which builds the api from DalvedorClient.
 */
package com.dalvedor.android.biz.customer.visit.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.base.http.resp.Response
import com.dalvedor.android.biz.common.api.ResponseAdapter
import com.dalvedor.android.biz.customer.visit.physicalcompany.model.PhysicalCompanyDetails
import com.dalvedor.android.biz.customer.visit.physicalcompany.model.PhysicalStoreDetails
import com.dalvedor.android.biz.customer.visit.thiz.model.CustomerVisit
import com.dalvedor.android.biz.today.api.model.StoreVisitDetails
import io.reactivex.Observable

/**
 * API辅助类
 * 统一封装接口的调用
 */
class CustomerVisitApiService private constructor(private val api: CustomerVisitApi) : ResponseAdapter() {

    fun getRealCompanyStoreVisitRecordList(params: Map<String, Any>): Observable<CustomerVisit> {
        // flatMap swaps each emitted Response for the Observable that toObservable builds from it.
        return api.getRealCompanyStoreVisitRecordList(params).flatMap {
            convertRecordList(this, it)
        }
    }

    fun getPhysicalCompanyDetails(pkRealCompany: String): Observable<PhysicalCompanyDetails> {
        return api.getPhysicalCompanyDetails(pkRealCompany).flatMap {
            convertCompanyDetails(this, it)
        }
    }

    fun getPhysicalStoreDetails(pkRealCompanyStore: String): Observable<PhysicalStoreDetails> {
        return api.getPhysicalStoreDetails(pkRealCompanyStore).flatMap {
            convertStoreDetails(this, it)
        }
    }

    fun getPhysicalStoreVisitDetails(pkRealCompanyStoreVisit: String): Observable<StoreVisitDetails> {
        return api.getPhysicalStoreVisitDetails(pkRealCompanyStoreVisit).flatMap {
            convertStoreVisitDetails(this, it)
        }
    }

    /**
     * Reuses the store-visit-details converter, so it yields the same model as
     * getPhysicalStoreVisitDetails.
     */
    fun getRelateStoreInfo(pkRealCompanyStore: String): Observable<StoreVisitDetails> {
        return api.getRelateStoreInfo(pkRealCompanyStore).flatMap {
            convertStoreVisitDetails(this, it)
        }
    }

    /**
     * Emits the bare Int payload of the response.
     */
    fun getTrainingTaskInfo(pkRealCompanyStore: String): Observable<Int> {
        return api.getTrainingTaskInfo(pkRealCompanyStore).flatMap {
            convertTrainingTaskInfo(this, it)
        }
    }

    companion object {
        /**
         * Once set, it is held for the life of the process.
         */
        private var INSTANCE: CustomerVisitApiService? = null

        /**
         * Inside the flatMap lambdas, this is the service instance, which these companion
         * functions receive explicitly.
         */
        private fun convertRecordList(service: CustomerVisitApiService, resp: Response<CustomerVisit>): Observable<CustomerVisit> {
            return service.toObservable(resp)
        }

        private fun convertCompanyDetails(service: CustomerVisitApiService, resp: Response<PhysicalCompanyDetails>): Observable<PhysicalCompanyDetails> {
            return service.toObservable(resp)
        }

        private fun convertStoreDetails(service: CustomerVisitApiService, resp: Response<PhysicalStoreDetails>): Observable<PhysicalStoreDetails> {
            return service.toObservable(resp)
        }

        private fun convertStoreVisitDetails(service: CustomerVisitApiService, resp: Response<StoreVisitDetails>): Observable<StoreVisitDetails> {
            return service.toObservable(resp)
        }

        private fun convertTrainingTaskInfo(service: CustomerVisitApiService, resp: Response<Int>): Observable<Int> {
            return service.toObservable(resp)
        }

        /**
         * Synchronized so concurrent first calls build only one instance.
         */
        @Synchronized
        fun getInstance(context: Context): CustomerVisitApiService {
            if (INSTANCE == null) {
                // The context is used only on this first call; later calls ignore theirs.
                val api = DalvedorClient.getInstance(context).client.create(CustomerVisitApi::class.java)
                INSTANCE = CustomerVisitApiService(api)
            }
            // Non-null here, because it is assigned above while the same lock is held.
            return INSTANCE!!
        }
    }
}
