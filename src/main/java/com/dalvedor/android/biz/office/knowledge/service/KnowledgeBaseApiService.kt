/*
 * Wraps the knowledge-base API so each method forwards one call and flatMaps its response through
 * the inherited convert. The companion lazily caches one shared instance on the default client,
 * while the url overload builds an unshared one instead.
 */
package com.dalvedor.android.biz.office.knowledge.service

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.office.knowledge.model.KnowledgeBase
import com.dalvedor.android.biz.office.knowledge.model.KnowledgeBaseCategory
import io.reactivex.Observable

class KnowledgeBaseApiService private constructor(private val api: KnowledgeBaseApi) : BaseApiService() {

    companion object {
        /**
         * Set only by the no-url getInstance.
         */
        private var instance: KnowledgeBaseApiService? = null

        @Synchronized
        fun getInstance(context: Context): KnowledgeBaseApiService {
            // Synchronized, so concurrent first calls build a single instance; the Context passed
            // on later calls is ignored.
            if (instance == null) {
                val service: KnowledgeBaseApi = DalvedorClient.getInstance(context).client.create(KnowledgeBaseApi::class.java)
                instance = KnowledgeBaseApiService(service)
            }
            return instance as KnowledgeBaseApiService
        }

        /** Creates a new, non-shared service bound to the given base url. */
        @Synchronized
        fun getInstance(context: Context, url: String): KnowledgeBaseApiService {
            // Leaves instance untouched, so the shared service stays on the default client.
            return KnowledgeBaseApiService(DalvedorClient.getInstance(context, url).client.create(KnowledgeBaseApi::class.java))
        }
    }

    fun updateTopStatus(params: Map<String, Any>): Observable<Any> {
        // flatMap replaces each emitted response with the Observable that convert returns for it.
        return api.updateTopStatus(params).flatMap { convert(it) }
    }

    fun getCategory(): Observable<List<KnowledgeBaseCategory>> {
        return api.getCategory().flatMap { convert(it) }
    }

    fun getKnowledgeBaseList(params: Map<String, Any>): Observable<KnowledgeBase> {
        return api.getKnowledgeBaseList(params).flatMap { convert(it) }
    }
}
