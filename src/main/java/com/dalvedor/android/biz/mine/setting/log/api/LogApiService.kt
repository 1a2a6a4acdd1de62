/*
 * Builds LogApi endpoints from a DalvedorClient and returns them as Observables, passing each raw
 * result through the inherited convert step. The one-argument factory shares a single cached
 * instance, while the url factory builds a fresh one on every call.
 */
package com.dalvedor.android.biz.mine.setting.log.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.mine.setting.log.model.DalvedorBusinessInfo
import io.reactivex.Observable

class LogApiService private constructor(private val api: LogApi) : BaseApiService() {

    fun getDalvedorBusinessInfo(): Observable<List<DalvedorBusinessInfo>> {
        return api.getDalvedorBusinessInfo().flatMap { result ->
            convert(result)
        }
    }

    companion object {

        /**
         * Filled only by the one-argument getInstance; the url overload never reads or replaces
         * it.
         */
        private var instance: LogApiService? = null

        @Synchronized
        fun getInstance(context: Context): LogApiService {
            if (instance == null) {
                // The context of the first call decides the client; later contexts are ignored
                // once the instance exists.
                val api = DalvedorClient.Companion.getInstance(context).client.create(LogApi::class.java)
                instance = LogApiService(api)
            }
            return instance ?: throw NullPointerException("null cannot be cast to non-null type com.dalvedor.android.biz.mine.setting.log.api.LogApiService")
        }

        // Not cached: each call builds a service for the given base url.
        @Synchronized
        fun getInstance(context: Context, url: String): LogApiService {
            val api = DalvedorClient.Companion.getInstance(context, url).client.create(LogApi::class.java)
            return LogApiService(api)
        }
    }
}
