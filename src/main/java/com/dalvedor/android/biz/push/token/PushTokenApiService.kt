/*
 * Wraps the push-token API interface created from the client, passing each response through the
 * inherited convert. One factory caches a single instance per process, while the url overload
 * builds a new one on every call.
 */
package com.dalvedor.android.biz.push.token

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import io.reactivex.Observable

class PushTokenApiService private constructor(private val api: PushTokenApi) : BaseApiService() {

    /**
     * Each response is flat-mapped through the inherited convert, so subscribers get the
     * Observable that convert returns.
     */
    fun updateUserToken(dalvedorUserID: Int, token: String): Observable<Any> {
        return api.updateUserToken(dalvedorUserID, token)
            .flatMap { this.convert(it) }
    }

    companion object {

        /**
         * Used only by the single-argument getInstance; the url overload neither reads nor sets
         * it.
         */
        private var instance: PushTokenApiService? = null

        /**
         * 注意此方法在同一进程中仅会加载一次，故在地址变更时可能不会实时生效。
         */
        @Synchronized
        fun getInstance(context: Context): PushTokenApiService {
            // Thanks to @Synchronized, concurrent first calls create just one instance; the
            // context matters only on that first call.
            if (instance == null) {
                val api = DalvedorClient.getInstance(context).client
                    .create(PushTokenApi::class.java)
                instance = PushTokenApiService(api)
            }
            return instance as PushTokenApiService
        }


        /**
         * 每次调用都按指定url新建实例，不做缓存。
         */
        @Synchronized
        fun getInstance(context: Context, url: String): PushTokenApiService {
            // The instance created here is never stored in the cached instance field.
            val api = DalvedorClient.getInstance(context, url).client
                .create(PushTokenApi::class.java)
            return PushTokenApiService(api)
        }
    }

}
