/*
 * Wraps the business card endpoints: getBusinessCard fetches the card and updateBusinessCard sends
 * an edited one, and both pipe the raw response through the inherited convert. Instances come only
 * from getInstance, which lazily builds and caches one service.
 */
package com.dalvedor.android.biz.mine.card.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.mine.card.model.BusinessCard
import io.reactivex.Observable

class BusinessCardApiService private constructor(private val api: BusinessCardApi) :
    BaseApiService() {

    fun getBusinessCard(): Observable<BusinessCard> {
        return api.getBusinessCard()
            .flatMap { resp -> convert(resp) }
    }

    fun updateBusinessCard(businessCard: BusinessCard): Observable<Any> {
        // The card is turned into a request body by the inherited createRequestBody before the
        // call, and the result is typed only as Any.
        val body = createRequestBody(businessCard)
        return api.updateBusinessCard(body)
            .flatMap { resp -> convert(resp) }
    }

    companion object {
        private var instance: BusinessCardApiService? = null

        @Synchronized
        fun getInstance(context: Context): BusinessCardApiService {
            // Created once under the companion lock, so later calls ignore the context they pass.
            if (instance == null) {
                val api: BusinessCardApi = DalvedorClient.getInstance(context)
                    .client
                    .create(BusinessCardApi::class.java)
                instance = BusinessCardApiService(api)
            }
            return instance as BusinessCardApiService
        }
    }

}
