/*
 * Exposes the customer business-data request as an Observable, passing each raw response through
 * convert from BaseApiService. A shared instance is cached in the companion, and a separate
 * per-URL factory creates instances without caching them.
 */
package com.dalvedor.android.biz.customer.customer.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.customer.customer.model.BusinessData
import io.reactivex.Observable

class CustomerApiService private constructor(private val api: CustomerApi) : BaseApiService() {
    fun getCustomerBusinessData(): Observable<BusinessData> {
        // flatMap replaces each response with the Observable that convert returns, so subscribers
        // receive convert's output.
        val customerObservable = api.getCustomerBusinessData()
            .flatMap { t ->
                convert(t)
            }
        return customerObservable
    }

    companion object {

        /**
         * The first getInstance(context) call sets this, and later calls ignore their context.
         */
        private var instance: CustomerApiService? = null

        @Synchronized
        fun getInstance(context: Context): CustomerApiService {
            if (instance == null) {
                val api = DalvedorClient.getInstance(context).client.create(CustomerApi::class.java)
                instance = CustomerApiService(api)
            }
            return instance as CustomerApiService
        }

        /**
         * Builds a fresh service on each call and never stores it, so the shared instance stays
         * unchanged.
         */
        @Synchronized fun getInstance(context: Context, url: String): CustomerApiService {
            val api = DalvedorClient.getInstance(context, url).client.create(CustomerApi::class.java)
            return CustomerApiService(api)
        }
    }
}
