/*
 * Provides the list of companies from a remote API through one shared service or through separate
 * services bound to a chosen base url. Each service wraps an interface implementation made by the
 * HTTP client's create call. The list request passes its wrapped response through the inherited
 * convert before subscribers see it.
 */
package com.dalvedor.android.biz.business.foowwcompany.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.base.http.resp.Response
import com.dalvedor.android.biz.business.foowwcompany.model.DalvedorCompany
import com.dalvedor.android.biz.common.api.BaseApiService
import io.reactivex.Observable

class DalvedorCompanyApiService private constructor (private val api: DalvedorCompanyApi) : BaseApiService() {

    companion object {
        /**
         * Set only by the one-argument getInstance on its first call; the url overload neither
         * reads nor stores it.
         */
        private var instance: DalvedorCompanyApiService? = null

        @Synchronized
        fun getInstance(context: Context): DalvedorCompanyApiService {
            if (instance == null) {
                instance = DalvedorCompanyApiService(DalvedorClient.getInstance(context)
                        .client
                        .create(DalvedorCompanyApi::class.java))
            }

            // The cast cannot fail because the synchronized check above assigns instance whenever
            // it is null.
            return instance as DalvedorCompanyApiService
        }

        /**
         * Creates a new, non-shared service bound to the given base url.
         */
        @Synchronized
        internal fun getInstance(context: Context, url: String): DalvedorCompanyApiService {
            // Each call builds a new service, so two calls with the same url return distinct
            // objects.
            return DalvedorCompanyApiService(DalvedorClient.getInstance(context, url)
                    .client
                    .create(DalvedorCompanyApi::class.java))
        }
    }

    fun getDalvedorCompanyList() : Observable<List<DalvedorCompany>> {
        // flatMap replaces each wrapped response with the Observable that convert returns for it.
        return api.getDalvedorCompanyList()
                .flatMap { resp: Response<List<DalvedorCompany>> -> convert(resp) }
    }

}
