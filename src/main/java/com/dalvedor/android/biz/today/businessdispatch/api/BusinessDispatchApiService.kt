/*
 * Wraps the network interface for business work orders, order counts, tracks and map points as
 * Observable calls. Every method forwards to the matching api call and feeds the raw response
 * through the inherited convert inside flatMap, so callers receive what convert emits rather than
 * the response wrapper. Calls that change data first turn their parameter map into a request body
 * with createRequestBody, while reads pass ids or maps straight to the api. One shared instance is
 * built lazily by getInstance.
 */
package com.dalvedor.android.biz.today.businessdispatch.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.base.http.resp.Response
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.today.businessdispatch.details.thiz.model.BusinessDetails
import com.dalvedor.android.biz.today.businessdispatch.details.thiz.model.TrackList
import com.dalvedor.android.biz.today.businessdispatch.list.model.BusinessWorkOrder
import com.dalvedor.android.biz.today.businessdispatch.list.model.OrderCount
import com.dalvedor.android.biz.today.businessdispatch.map.model.BusinessWorkOrderMapDot
import io.reactivex.Observable

/**
 * The private constructor leaves getInstance as the only way to obtain the service.
 */
class BusinessDispatchApiService private constructor(private val api : BusinessDispatchApi) : BaseApiService() {

    fun getOrderCount(id: Int): Observable<OrderCount> {
        return api.getOrderCount(id).flatMap { convert(it) }
    }

    fun getBusinessList(params: Map<String, Any?>): Observable<BusinessWorkOrder> {
        return api.getWorkOrderList(params).flatMap { convert(it) }
    }

    fun addWorkOrder(params: Map<String, Any?>) : Observable<Any> {
        val body = createRequestBody(params)
        return api.addWorkOrder(body).flatMap { convert(it) }
    }

    fun getBusinessDetails(id: Int) : Observable<BusinessDetails> {
        return api.getBusinessDetails(id).flatMap { convert(it) }
    }

    fun getBusinessOrderTracks(id: Int): Observable<TrackList> {
        return api.getBusinessOrderTracks(id).flatMap { convert(it) }
    }

    fun setBusinessStatus(params: Map<String, Any?>): Observable<Any> {
        val body = createRequestBody(params)
        return api.setBusinessStatus(body).flatMap { convert(it) }
    }

    fun closeWorkOrder(params: Map<String, Any?>): Observable<Any> {
        val body = createRequestBody(params)
        return api.closeWorkOrder(body).flatMap { convert(it) }
    }

    fun addBusinessTrack(params: Map<String, Any?>): Observable<Any> {
        val body = createRequestBody(params)
        return api.addBusinessTrack(body).flatMap { convert(it) }
    }

    /**
     * Unlike the other calls, this one emits a list of map points instead of a single model
     * object.
     */
    fun getCompanyMapList(params: Map<String, Any?>): Observable<List<BusinessWorkOrderMapDot>> {
        return api.getCompanyMapList(params).flatMap { resp: Response<List<BusinessWorkOrderMapDot>> -> convert(resp) }
    }

    companion object {
        private var instance : BusinessDispatchApiService? = null

        /**
         * Synchronizing makes the null check and the creation one step, so two threads calling
         * first at once still build a single instance.
         */
        @Synchronized
        fun getInstance(context: Context) : BusinessDispatchApiService {
            if (instance == null) {
                // The context is used only on this first call; later calls return the cached
                // service whatever context they pass.
                val api = DalvedorClient.getInstance(context)
                        .getClient().create(BusinessDispatchApi::class.java)
                instance =
                        BusinessDispatchApiService(api)
            }

            // The field is non-null here, so the cast only narrows its nullable type.
            return instance as BusinessDispatchApiService
        }
    }

}
