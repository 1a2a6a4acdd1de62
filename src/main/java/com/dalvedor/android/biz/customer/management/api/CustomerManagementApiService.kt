/*
 * Wraps the customer-management api, created from the DalvedorClient, so callers get Observables
 * whose responses have passed through convert from BaseApiService. The companion keeps one cached
 * service built on the default client, while the url overload builds a separate service on each
 * call.
 */
package com.dalvedor.android.biz.customer.management.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.base.http.resp.Response
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.model.ProvinceCityDistrict
import io.reactivex.Observable
import okhttp3.RequestBody

class CustomerManagementApiService private constructor(private val api: CustomerManagementApi) :
    BaseApiService() {

    fun scrambleCustomer(
        pkCompany: String
    ): Observable<Any> {
        return api.scrambleCustomer(pkCompany)
            .flatMap { resp: Response<Any> -> convert(resp) }
    }

    fun cancelScrambleCustomer(
        params: Map<String, Any>
    ): Observable<Any> {
        // The params map is turned into a request body by the base class helper, whereas
        // scrambleCustomer passes pkCompany straight to the api.
        val body: RequestBody = createRequestBody(params)
        return api.cancelScrambleCustomer(body)
            .flatMap { resp: Response<Any> -> convert(resp) }
    }

    fun getProvinceCityDistrictList(): Observable<List<ProvinceCityDistrict>>{
        return api.getProvinceCityDistrictList().flatMap { resp: Response<List<ProvinceCityDistrict>> -> convert(resp) }
    }

    companion object {

        private var instance: CustomerManagementApiService? = null
            private set

        @Synchronized
        fun getInstance(context: Context): CustomerManagementApiService {
            // This check runs under the class lock, so concurrent first calls still create only
            // one cached service.
            if (instance == null) {
                val api =
                    DalvedorClient.getInstance(context).client
                        .create(CustomerManagementApi::class.java)
                instance = CustomerManagementApiService(api)
            }
            return instance as CustomerManagementApiService
        }

        @Synchronized
        fun getInstance(context: Context, url: String): CustomerManagementApiService {
            // A new api is built on every call and never stored, so the cached instance stays
            // bound to the default client.
            val api =
                DalvedorClient.getInstance(context, url).client
                    .create(CustomerManagementApi::class.java)
            return CustomerManagementApiService(api)
        }
    }

}
