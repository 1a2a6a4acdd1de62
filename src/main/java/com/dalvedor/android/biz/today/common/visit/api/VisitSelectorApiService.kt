/*
 * Turns the visit record request into an Observable of CustomerVisit by passing each raw Response
 * through the base class's convert. A single shared instance is built lazily around the API
 * interface created from DalvedorClient.
 */
package com.dalvedor.android.biz.today.common.visit.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.base.http.resp.Response
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.today.common.visit.model.CustomerVisit
import io.reactivex.Observable

class VisitSelectorApiService private constructor(private val api: VisitSelectorApi) : BaseApiService() {

    /**
     * 加载到访记录列表
     */
    fun getRealCompanyStoreVisitRecordList(params: Map<String, Any>): Observable<CustomerVisit> {
        return api.getRealCompanyStoreVisitRecordList(params)
                .flatMap { resp: Response<CustomerVisit> -> convert(resp) }
    }

    companion object {
        private var instance: VisitSelectorApiService? = null

        /**
         * Synchronized so that concurrent first calls create only one instance; the client is
         * built from the first caller's context and kept after that.
         */
        @Synchronized
        fun getInstance(context: Context): VisitSelectorApiService {
            if (instance == null) {
                val api = DalvedorClient.getInstance(context).client.create(VisitSelectorApi::class.java)
                instance = VisitSelectorApiService(api)
            }
            return instance as VisitSelectorApiService
        }
    }

}
