/*
 * Creates the CompanyAddressApi implementation from the shared DalvedorClient and exposes the
 * company address list as an Observable. The one-argument getInstance lazily builds and caches a
 * single service. The URL overload builds a new, uncached service on every call. Both are
 * synchronized on the companion object.
 */
package com.dalvedor.android.biz.mine.address.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.mine.address.model.CompanyAddress
import io.reactivex.Observable

class CompanyAddressApiService private constructor(private val api: CompanyAddressApi) :
    BaseApiService() {

    /**
     * 获取公司地址信息数据
     */
    fun getDalvedorCompanyList(): Observable<List<CompanyAddress>> {
        // Each emitted response is passed to the inherited convert, and the Observable it returns
        // replaces that response in the stream.
        return api.getDalvedorCompanyList()
            .flatMap { convert(it) }
    }

    companion object {
        private var instance: CompanyAddressApiService? = null

        /**
         * Synchronized so that concurrent first calls cannot create two instances; the context is
         * used only on the first call, and later calls return the cached service.
         */
        @Synchronized
        fun getInstance(context: Context): CompanyAddressApiService {
            if (instance == null) {
                val api = DalvedorClient.getInstance(context)
                    .client
                    .create(CompanyAddressApi::class.java)
                instance = CompanyAddressApiService(api)
            }
            return instance as CompanyAddressApiService
        }

        /**
         * Never reads or sets the cached instance: each call builds a client for the given URL and
         * returns a fresh service, so the caller must keep it.
         */
        @Synchronized
        fun getInstance(context: Context, url: String): CompanyAddressApiService {
            val api = DalvedorClient.getInstance(context, url)
                .client
                .create(CompanyAddressApi::class.java)
            return CompanyAddressApiService(api)
        }
    }
}
