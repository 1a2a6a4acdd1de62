/*
 * Exposes office business data as an Observable by calling the OfficeApi interface created from
 * the client and passing each response through the inherited convert step. Callers get instances
 * only from the companion's factories.
 */
package com.dalvedor.android.biz.office.office.api

import android.content.Context

import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.office.office.model.BusinessData

import io.reactivex.Observable

class OfficeApiService private constructor(private val api: OfficeApi) :
    BaseApiService() {

    fun getOfficeBusinessData(): Observable<BusinessData> {
        return api.getOfficeBusinessData()
            .flatMap { convert(it) }
    }

    companion object {
        private var instance: OfficeApiService? = null

        /**
         * Builds and caches one shared instance on the first call; later calls return that
         * instance and ignore the context they pass.
         */
        @Synchronized
        fun getInstance(context: Context): OfficeApiService {
            if (instance == null) {
                val api = DalvedorClient.getInstance(context).client.create(OfficeApi::class.java)
                instance = OfficeApiService(api)
            }
            return instance as OfficeApiService
        }

        /**
         * Creates a fresh instance for the given url on every call and leaves the cached instance
         * untouched.
         */
        @Synchronized
        fun getInstance(context: Context, url: String): OfficeApiService {
            val api = DalvedorClient.getInstance(context, url).client.create(OfficeApi::class.java)
            return OfficeApiService(api)
        }
    }
}
