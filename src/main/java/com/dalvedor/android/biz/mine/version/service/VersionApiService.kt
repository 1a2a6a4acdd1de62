package com.dalvedor.android.biz.mine.version.service

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.mine.version.model.Article
import com.dalvedor.android.biz.mine.version.model.DalvedorArticleGroup
import io.reactivex.Observable

/**
 * The constructor is private, so every instance comes from getInstance and wraps an api built by
 * DalvedorClient.
 */
class VersionApiService private constructor(private val api: VersionApi) : BaseApiService() {

    fun getDalvedorArticleGroup(): Observable<List<DalvedorArticleGroup>> {
        return api.getDalvedorArticleGroup().flatMap { this.convert(it) }
    }

    fun getDalvedorArticleList(articleGroupID: Int, pageIndex: Int, pageSize: Int): Observable<Article> {
        return api.getDalvedorArticleList(articleGroupID, pageIndex, pageSize).flatMap { this.convert(it) }
    }

    companion object {
        private var instance: VersionApiService? = null

        /** Returns the shared service, creating it on first use. */
        @Synchronized
        fun getInstance(context: Context): VersionApiService {
            // Only the first call's context builds the shared instance; contexts passed later are
            // ignored here.
            if (instance == null) {
                val api = DalvedorClient.getInstance(context).client.create(VersionApi::class.java)
                instance = VersionApiService(api)
            }
            // The cast cannot fail, since instance was assigned above under the same lock.
            return instance as VersionApiService
        }

        /** Returns a new, unshared service bound to the given base url. */
        @Synchronized
        fun getInstance(context: Context, url: String): VersionApiService {
            val api = DalvedorClient.getInstance(context, url).client.create(VersionApi::class.java)
            return VersionApiService(api)
        }
    }
}
