/*
 * Builds the client for unbinding a cellphone. The companion creates the service around an API
 * object from DalvedorClient. unbindCellphone turns a parameter map into a request body and passes
 * each response through convert.
 */
package com.dalvedor.android.biz.office.unbind.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import io.reactivex.Observable

class UnbindCellPhoneApiService private constructor(
    private val api: UnbindCellPhoneApi
) : BaseApiService() {
    companion object {
        /**
         * Holds the shared instance made by the first getInstance(context) call. Later calls reuse
         * it and ignore their context.
         */
        private var instance: UnbindCellPhoneApiService? = null

        @Synchronized
        fun getInstance(context: Context): UnbindCellPhoneApiService {
            if (instance == null) {
                val api = DalvedorClient.getInstance(context)
                    .client.create(UnbindCellPhoneApi::class.java)

                instance = UnbindCellPhoneApiService(
                    api
                )
            }

            return instance as UnbindCellPhoneApiService
        }

        @Synchronized
        fun getInstance(context: Context, url: String): UnbindCellPhoneApiService {
            // This overload builds a new service for the given url on every call. It never stores
            // or replaces the shared instance.
            val api = DalvedorClient.getInstance(context, url)
                    .client.create(UnbindCellPhoneApi::class.java)

            return UnbindCellPhoneApiService(
                api
            )
        }
    }

    fun unbindCellphone(cityCode: String, params: Map<String, Any>): Observable<Boolean> {
        // cityCode goes to the API as its own argument, separate from the body built from params.
        return api.unbindCellphone(cityCode, createRequestBody(params))
            .flatMap {
                convert(it)
            }
    }
}
