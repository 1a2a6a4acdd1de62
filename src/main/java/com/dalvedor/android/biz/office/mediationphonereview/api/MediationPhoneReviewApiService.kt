/*
 * Turns calls to the mediation phone review endpoints into RxJava Observables. Each method hands
 * its request to the Retrofit-created MediationPhoneReviewApi and passes the response through the
 * inherited convert. The two-argument getInstance builds a fresh service for the given URL on
 * every call. The one-argument getInstance creates the service once and then returns that same
 * cached object.
 */
package com.dalvedor.android.biz.office.mediationphonereview.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.office.mediationphonereview.list.model.MediationPhoneReview
import io.reactivex.Observable

class MediationPhoneReviewApiService private constructor(private val api: MediationPhoneReviewApi) : BaseApiService() {

    fun getMediationPhoneReviewList(params: Map<String, Any>): Observable<MediationPhoneReview> {
        // The parameter map is passed to the API as it is, while the other two calls wrap their
        // data in a request body.
        return api.getMediationPhoneReviewList(params).flatMap { t -> convert(t) }
    }

    fun updateClickedTime(id: Int): Observable<String> {
        // Capacity 1 because the body carries only the id.
        val params = HashMap<String, Any>(1)
        params["id"] = id
        val requestBody = createRequestBody(params)
        return api.updateClickedTime(requestBody).flatMap { t -> convert(t) }
    }

    fun phoneCheckHandle(params: Map<String, Any>): Observable<Any> {
        val requestBody = createRequestBody(params)
        return api.phoneCheckHandle(requestBody).flatMap { t -> convert(t) }
    }

    companion object {

        private var instance: MediationPhoneReviewApiService? = null

        /**
         * Synchronized, so concurrent first calls create only one instance; later calls return it
         * even if a different context is passed.
         */
        @Synchronized
        fun getInstance(context: Context): MediationPhoneReviewApiService {
            if (null == instance) {
                val dalvedorClient = DalvedorClient.getInstance(context)
                val retrofit = dalvedorClient.client
                val api = retrofit.create(MediationPhoneReviewApi::class.java)
                instance = MediationPhoneReviewApiService(api)
            }
            return instance!!
        }


        /**
         * Not cached: each call builds a new service and leaves the shared instance unchanged.
         */
        @Synchronized
        fun getInstance(context: Context, url: String): MediationPhoneReviewApiService {
            val dalvedorClient = DalvedorClient.getInstance(context, url)
            val retrofit = dalvedorClient.client
            val api = retrofit.create(MediationPhoneReviewApi::class.java)
            return MediationPhoneReviewApiService(api)
        }
    }
}
