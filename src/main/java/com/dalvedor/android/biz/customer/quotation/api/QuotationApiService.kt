/*
 * Exposes a single shared service instance that creates and updates quote sheets through the
 * QuotationApi built from the shared client. Each call turns the parameter map into a request body
 * and flatMaps the raw response through toObservable, which comes from ResponseAdapter.
 */
package com.dalvedor.android.biz.customer.quotation.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.ResponseAdapter
import io.reactivex.Observable

class QuotationApiService private constructor(private val api: QuotationApi) : ResponseAdapter() {

    fun createQuoteSheet(params: Map<String, Any>): Observable<Any> =
            api.createQuoteSheet(toRequestBody(params)).flatMap { toObservable(it) }

    fun updateQuoteSheet(params: Map<String, Any>): Observable<Any> =
            api.updateQuoteSheet(toRequestBody(params)).flatMap { toObservable(it) }

    companion object {
        private var instance: QuotationApiService? = null

        /**
         * Synchronized so that concurrent first calls build only one instance; the context is used
         * only on that first call, and later contexts are ignored.
         */
        @Synchronized
        fun getInstance(context: Context): QuotationApiService {
            if (instance == null) {
                val api = DalvedorClient.getInstance(context).client.create(QuotationApi::class.java)
                instance = QuotationApiService(api)
            }
            return instance as QuotationApiService
        }
    }
}
