/*
 * Wraps a MineApi client for the business data and virtual phone call mode endpoints. Each call
 * passes the raw Response through the base class's convert, so callers receive only the unwrapped
 * payload.
 */
package com.dalvedor.android.biz.mine.mine.api

import android.content.Context

import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.base.http.resp.Response
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.mine.mine.model.BusinessData

import io.reactivex.Observable

class MineApiService private constructor(private val api: MineApi) :
    BaseApiService() {
    companion object {
        /**
         * Shared instance created on the first call to the single-argument getInstance. The url
         * overload never reads or writes it.
         */
        private var instance: MineApiService? = null

        @Synchronized
        fun getInstance(context: Context): MineApiService {
            if (instance == null) {
                var service =
                    DalvedorClient.getInstance(context).client.create(MineApi::class.java)
                instance = MineApiService(service)
            }
            return instance as MineApiService
        }

        @Synchronized
        fun getInstance(context: Context, url: String): MineApiService {
            // Builds a new service for the given url on every call, so repeated calls do not share
            // an instance.
            val service = DalvedorClient.getInstance(context, url).client.create(MineApi::class.java)
            return MineApiService(service)
        }
    }

    fun getMineBusinessData(dalvedorUserId: Int): Observable<BusinessData> {
        return api.getMineBusinessData(dalvedorUserId).flatMap { convert(it) }
    }

    fun setVirtualPhoneCallMode(params: Map<String, Any>): Observable<Any> {
        // The parameter map is turned into a request body by the base class's createRequestBody
        // before it is sent.
        return api.setVirtualPhoneCallMode(createRequestBody(params))
            .flatMap { resp: Response<Any> -> convert(resp) }
    }

}
