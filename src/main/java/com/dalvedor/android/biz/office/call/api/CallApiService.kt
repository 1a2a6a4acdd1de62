/*
 * Wraps the CallApi interface for call-related requests: each method makes one request and runs
 * its Response through the inherited convert inside flatMap, so callers get an Observable of the
 * payload type. The map-based methods first build a body with the inherited createRequestBody. The
 * constructor is private, so instances come only from the companion factories.
 */
package com.dalvedor.android.biz.office.call.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.base.http.resp.Response
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.office.call.model.CellPhoneUserInfo
import com.dalvedor.android.biz.office.call.model.VirtualPhoneSeats
import io.reactivex.Observable

class CallApiService private constructor(private val api: CallApi) : BaseApiService() {

    fun getUserInfoByCellphone(cellphone: String): Observable<CellPhoneUserInfo> {
        return api.getUserInfoByCellphone(cellphone).flatMap { resp: Response<CellPhoneUserInfo> -> convert(resp) }
    }

    /**
     * The three implicit-number methods share this shape and differ only in which CallApi endpoint
     * receives the body.
     */
    fun requestImplicitCallNumber(params: Map<String, Any?>): Observable<String> {
        val bodyRequest = createRequestBody(params)
        return api.requestImplicitCallNumber(bodyRequest).flatMap { resp: Response<String> -> convert(resp) }
    }

    fun requestImplicitSingleCallNumber(params: Map<String, Any?>): Observable<String> {
        val bodyRequest = createRequestBody(params)
        return api.requestImplicitSingleCallNumber(bodyRequest).flatMap { resp: Response<String> -> convert(resp) }
    }

    fun requestImplicitDoubleCallNumber(params: Map<String, Any?>): Observable<String> {
        val bodyRequest = createRequestBody(params)
        return api.requestImplicitDoubleCallNumber(bodyRequest).flatMap { resp: Response<String> -> convert(resp) }
    }

    fun getVirtrualPhoneSeats(): Observable<VirtualPhoneSeats> {
        return api.getVirtrualPhoneSeats().flatMap { resp: Response<VirtualPhoneSeats> -> convert(resp) }
    }


    companion object {

        /**
         * Only the single-argument getInstance fills and reads this cache.
         */
        private var instance: CallApiService? = null

        /**
         * Builds the shared instance once, under the companion's lock. Later calls ignore their
         * context, so the first caller's client is kept.
         */
        @Synchronized
        fun getInstance(context: Context): CallApiService {
            if (instance == null) {
                val apiClient = DalvedorClient.getInstance(context).client
                val api = apiClient.create(CallApi::class.java)
                instance = CallApiService(api)
            }
            return instance as CallApiService
        }

        /**
         * Creates a new, uncached service on every call, bound to the client for url, and leaves
         * the cached instance untouched.
         */
        @Synchronized
        fun getInstance(context: Context, url: String): CallApiService {
            val apiClient = DalvedorClient.getInstance(context, url).client
            val api = apiClient.create(CallApi::class.java)
            return CallApiService(api)
        }
    }


}
