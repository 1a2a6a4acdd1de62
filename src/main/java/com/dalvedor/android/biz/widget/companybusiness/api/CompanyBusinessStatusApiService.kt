/*
 * Fetches a company's business status as an Observable of CompanyBusinessStatus. A single, lazily
 * built instance wraps an implementation of CompanyBusinessStatusApi created from the shared
 * DalvedorClient. Each raw response is unwrapped through the base class's convert.
 */
package com.dalvedor.android.biz.widget.companybusiness.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.base.http.resp.Response
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.widget.companybusiness.CompanyBusinessStatus
import io.reactivex.Observable

/**
 * 商圈--用于接口请求的方法
 */
class CompanyBusinessStatusApiService private constructor(private val api: CompanyBusinessStatusApi) : BaseApiService() {

    fun getCompanyBusinessStatus(pkCompany: String): Observable<CompanyBusinessStatus> {
        // flatMap replaces each raw Response with the Observable that convert returns for it.
        return api.getCompanyBusinessStatus(pkCompany).flatMap { resp: Response<CompanyBusinessStatus> -> convert(resp) }
    }

    companion object {

        /**
         * Synchronized so that concurrent first calls build only one instance. The context is used
         * only on that first call; later calls return the cached instance whatever context they
         * pass.
         */
        @Synchronized
        fun getInstance(context: Context): CompanyBusinessStatusApiService {
            if (instance == null) {
                val api = DalvedorClient.getInstance(context).client.create(CompanyBusinessStatusApi::class.java)
                instance = CompanyBusinessStatusApiService(api)
            }
            return instance as CompanyBusinessStatusApiService
        }

        private var instance: CompanyBusinessStatusApiService? = null

    }
}
