/*
 * Exposes account-registration calls as Observables. Each call sends its request through an api
 * built from DalvedorClient's client and flatMaps the raw response through the inherited convert.
 * Calls that take a params map first build a request body with createRequestBody. Because the
 * constructor is private, instances come only from the companion: the one-argument getInstance
 * builds and caches a shared service, while the url variant builds a fresh one on every call.
 */
package com.dalvedor.android.biz.office.account.service

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.office.api.model.RegisterAccount
import com.dalvedor.android.biz.office.api.model.RegisteredStatusResult
import io.reactivex.Observable

class RegisterAccountApiService private constructor(private val api: RegisterAccountApi) : BaseApiService() {

    fun getCellphoneRegisteredStatus(cityCode: String, cellphone: String): Observable<RegisteredStatusResult> {
        return api.getCellphoneRegisteredStatus(cityCode, cellphone).flatMap { convert(it) }
    }

    fun register(params: Map<String, Any>): Observable<RegisterAccount> {
        val body = createRequestBody(params)
        return api.register(body).flatMap { convert(it) }
    }

    fun addRegisterClue(params: Map<String, Any>): Observable<Int> {
        val body = createRequestBody(params)
        return api.addRegisterClue(body).flatMap { convert(it) }
    }

    fun sendSmsRegisterFromFxr(pkUser: String, customerCellPhone: String, customerName: String): Observable<Any> {
        return api.sendSmsRegisterFromFxr(pkUser, customerCellPhone, customerName).flatMap { convert(it) }
    }

    fun repeatClue(params: Map<String, Any>): Observable<Any> {
        val body = createRequestBody(params)
        return api.repeatClue(body).flatMap { convert(it) }
    }


    companion object {
        private var instance: RegisterAccountApiService? = null

        /** Returns the shared service, creating it on first use. */
        @Synchronized
        fun getInstance(context: Context): RegisterAccountApiService {
            // The check and assignment run under @Synchronized, so concurrent first callers still
            // create only one cached service.
            if (instance == null) {
                val api = DalvedorClient.getInstance(context).client.create(RegisterAccountApi::class.java)
                instance = RegisterAccountApiService(api)
            }
            return instance as RegisterAccountApiService
        }

        /** Returns a new, unshared service bound to the given base url. */
        @Synchronized
        fun getInstance(context: Context, url: String): RegisterAccountApiService {
            // This service is never stored in instance, so later one-argument calls keep getting
            // the default-url service.
            val api = DalvedorClient.getInstance(context, url).client.create(RegisterAccountApi::class.java)
            return RegisterAccountApiService(api)
        }
    }
}
