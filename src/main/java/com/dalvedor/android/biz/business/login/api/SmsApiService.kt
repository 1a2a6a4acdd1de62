/*
 * Requests and verifies SMS codes through one lazily created, module-internal shared service built
 * from the client's getApimoInstance. Both calls wrap the parameter map with createRequestBody and
 * pass the wrapped Int response through the inherited convert.
 */
package com.dalvedor.android.biz.business.login.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.base.http.resp.Response
import com.dalvedor.android.biz.common.api.BaseApiService
import io.reactivex.Observable

class SmsApiService private constructor(private var api: SmsApi) : BaseApiService() {

    companion object {
        private var instance : SmsApiService?= null

        /**
         * Synchronization lets only one thread run the null check and creation at a time, so
         * concurrent first callers share one instance.
         */
        @Synchronized
        internal fun getInstance(context: Context): SmsApiService {
            if (null == instance) {
                instance = SmsApiService(DalvedorClient.getApimoInstance(context)
                                .client
                                .create(SmsApi::class.java))
            }

            return instance as SmsApiService
        }
    }

    fun requestSmsCode(params: Map<String, Any>): Observable<Int> {
        return api.requestSmsCode(createRequestBody(params))
                .flatMap { resp: Response<Int> -> convert(resp) }
    }

    fun verifySmsCode(params: Map<String, Any>): Observable<Int> {
        return api.verifySmsCode(createRequestBody(params))
                .flatMap { resp: Response<Int> -> convert(resp) }
    }
}
