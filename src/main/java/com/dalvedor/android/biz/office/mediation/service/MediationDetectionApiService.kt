/*
 * Wraps the mediation-detection API so each method forwards one call and flatMaps its response
 * through the inherited convert, with a lazily cached shared instance and an unshared per-url
 * factory. getDetectionData passes its paging values as plain arguments, while add and delete
 * first turn their map into a request body with createRequestBody.
 */
package com.dalvedor.android.biz.office.mediation.service

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.office.mediation.detection.model.MediationDetection
import io.reactivex.Observable

class MediationDetectionApiService private constructor(private val api: MediationDetectionApi) : BaseApiService() {

    companion object {
        private var instance: MediationDetectionApiService? = null

        @Synchronized
        fun getInstance(context: Context): MediationDetectionApiService {
            // Built once under the class lock; the Context of later calls is unused.
            if (instance == null) {
                val service: MediationDetectionApi = DalvedorClient.getInstance(context).client.create(MediationDetectionApi::class.java)
                instance = MediationDetectionApiService(service)
            }
            return instance as MediationDetectionApiService
        }

        /** Creates a new, non-shared service bound to the given base url. */
        @Synchronized
        fun getInstance(context: Context, url: String): MediationDetectionApiService {
            return MediationDetectionApiService(DalvedorClient.getInstance(context, url).client.create(MediationDetectionApi::class.java))
        }
    }

    fun getDetectionData(dalvedorUserId: Int, cmdText: String, pageSize: Int, pageIndex: Int): Observable<MediationDetection> {
        // pageSize and pageIndex reach the API unchanged, so no range is enforced here.
        return api.getDetectionData(dalvedorUserId, cmdText, pageSize, pageIndex).flatMap { convert(it) }
    }

    fun deleteMediation(params: Map<String, Any>): Observable<Any> {
        return api.deleteMediation(createRequestBody(params)).flatMap { convert(it) }
    }

    fun addMediation(params: Map<String, Any>): Observable<Any> {
        // Nothing runs until subscription, and errors from the call or convert reach the
        // subscriber through onError.
        return api.addMediation(createRequestBody(params)).flatMap { convert(it) }
    }

}
