/*
 * Wraps the Retrofit-created PasswordApi for password updates. Each call is piped through the
 * inherited convert step. The service is either a cached process-wide instance or a fresh one
 * bound to a given base URL.
 */
package com.dalvedor.android.biz.mine.setting.password.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import io.reactivex.Observable

/**
 * 密码相关接口
 */
class PasswordApiService private constructor(private val api: PasswordApi) : BaseApiService() {
    /**
     * The cached instance lives for the process and is built from the client returned for the
     * first Context passed in.
     */
    companion object {
        private var instance: PasswordApiService? = null

        /**
         * Synchronized so that two threads calling at once create only one cached instance.
         */
        @Synchronized
        fun getInstance(context: Context): PasswordApiService {
            return if (instance == null) {
                instance = PasswordApiService(DalvedorClient.getInstance(context).client.create(PasswordApi::class.java))
                instance!!
            } else {
                instance!!
            }
        }

        /**
         * Builds a new service on every call and leaves the cached instance untouched.
         */
        @Synchronized
        fun getInstance(context: Context, url: String): PasswordApiService {
            return PasswordApiService(DalvedorClient.getInstance(context, url).client.create(PasswordApi::class.java))
        }

    }


    /**
     * 更新用户密码
     */
    fun updatePassword(dalvedorUserId: Int, oldPassword: String, newPassword: String): Observable<Int> {
        // Each emitted response goes through BaseApiService.convert, which turns it into the Int
        // stream or an error.
        return api.updatePassword(dalvedorUserId, oldPassword, newPassword)
            .flatMap {
                convert(it)
            }
    }
}
