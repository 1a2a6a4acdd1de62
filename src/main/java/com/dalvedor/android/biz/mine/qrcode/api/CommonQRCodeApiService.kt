/*
 * Exposes the common QR code endpoints as RxJava Observables: each method calls the
 * CommonQRCodeApi interface and flatMaps its response through the inherited convert. The companion
 * supplies either one cached service built on the default client or a fresh, uncached one for a
 * given url.
 */
package com.dalvedor.android.biz.mine.qrcode.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.mine.qrcode.model.CommonQRCode
import io.reactivex.Observable

class CommonQRCodeApiService private constructor(private val api: CommonQRCodeApi) : BaseApiService() {
    fun getCommonQRCodeList(): Observable<CommonQRCode> {
        return api.getCommonQRCodeList().flatMap { resp -> convert(resp) }
    }
    fun uploadUserQRCode(params: CommonQRCode.CommonQRCodeModel): Observable<Int> {
        val body = createRequestBody(params)
        return api.uploadUserQRCode(body).flatMap { resp -> convert(resp) }
    }
    fun updateUserQRCode(params: CommonQRCode.CommonQRCodeModel): Observable<Int> {
        val body = createRequestBody(params)
        return api.updateUserQRCode(body).flatMap { resp -> convert(resp) }
    }
    /**
     * Unlike upload and update, delete sends only the id and builds no request body.
     */
    fun deleteUserQRCode(id: Int): Observable<Any> {
        return api.deleteUserQRCode(id).flatMap { resp -> convert(resp) }
    }

    companion object {
        private var instance: CommonQRCodeApiService? = null

        /**
         * Synchronized so the null check and the creation act as one step, and concurrent callers
         * share a single service.
         */
        @Synchronized
        fun getInstance(context: Context): CommonQRCodeApiService {
            if (instance == null) {
                val api = DalvedorClient.getInstance(context).client
                    .create(CommonQRCodeApi::class.java)
                instance = CommonQRCodeApiService(api)
            }
            return instance as CommonQRCodeApiService
        }

        /**
         * Creates a new service on every call and never stores it, so the cached default instance
         * stays unchanged.
         */
        @Synchronized
        fun getInstance(context: Context, url: String): CommonQRCodeApiService {
            val tempApi = DalvedorClient.getInstance(context, url).client
                .create(CommonQRCodeApi::class.java)
            return CommonQRCodeApiService(tempApi)
        }
    }
}
