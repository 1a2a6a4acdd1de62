/*
 * Wraps an API interface, created once from the shared DalvedorClient, and offers calls for a
 * company's tracking list and a company's details. Each raw response observable is flat-mapped
 * through the inherited convert step before callers receive the typed result.
 */
package com.dalvedor.android.biz.today.trackmanage.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.today.renewalbonus.details.module.CompanyDetails
import com.dalvedor.android.biz.today.trackmanage.model.CompanyTrackData
import io.reactivex.Observable

class TrackManageApiService private constructor(private val api: TrackManageApi) : BaseApiService() {

    companion object {
        private var instance: TrackManageApiService? = null
        /**
         * Synchronized so that concurrent first calls build only one instance; the context is read
         * only on that first call, and later calls ignore it.
         */
        @Synchronized
        fun getInstance(context: Context): TrackManageApiService {
            if (instance == null) {
                val client = DalvedorClient.getInstance(context)
                val api = client.client.create(TrackManageApi::class.java)
                instance = TrackManageApiService(api)
            }
            return instance as TrackManageApiService
        }
    }

    /**
     * The params map is passed to the API unchanged.
     */
    fun getCompanyTrackManageList(params: Map<String, Any>): Observable<CompanyTrackData> {
        return api.getCompanyTrackManageList(params)
                .flatMap { convert(it) }
    }

    fun getCompanyDetails(pkCompany: String): Observable<CompanyDetails> {
        return api.getCompanyDetails(pkCompany)
                .flatMap { convert(it) }
    }
}
