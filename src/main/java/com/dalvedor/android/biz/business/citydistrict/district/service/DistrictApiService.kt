/*
 * Wraps the generated DistrictApi so that each raw district response is passed through
 * ResponseAdapter.toObservable before callers see it. The shared instance is created on the first
 * call from the default DalvedorClient and reused after that. The url overload builds a new,
 * uncached service on every call.
 */
package com.dalvedor.android.biz.business.citydistrict.district.service

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.business.citydistrict.district.model.District
import com.dalvedor.android.biz.common.api.ResponseAdapter
import io.reactivex.Observable

class DistrictApiService private constructor(private val api: DistrictApi) : ResponseAdapter() {

    /**
     * Each raw response emitted for the city is flat-mapped through toObservable, so callers get
     * whatever that adapter yields or signals.
     */
    fun getDistrictsByPKCity(cityCode: String, pkCity: String): Observable<List<District>> {
        return api.getDistrictsByPKCity(cityCode, pkCity)
            .flatMap { r ->
                return@flatMap this.toObservable(r)
            }
    }

    companion object {
        private var instance: DistrictApiService? = null

        /**
         * Synchronized so the null check and creation happen as one step; only the first caller's
         * context is used, and later contexts are ignored.
         */
        @Synchronized
        fun getInstance(context: Context): DistrictApiService {
            if (instance == null) {
                val api = DalvedorClient.getInstance(context)
                    .client
                    .create(DistrictApi::class.java)
                instance = DistrictApiService(api)
            }
            return instance as DistrictApiService
        }

        // Builds a separate service for the given url; the shared instance is left untouched
        @Synchronized
        fun getInstance(context: Context, url: String): DistrictApiService {
            val api = DalvedorClient.getInstance(context, url)
                .client
                .create(DistrictApi::class.java)
            return DistrictApiService(api)
        }
    }

}
