/*
 * Wraps the PayCustomerApi interface, built from DalvedorClient's client, and passes every raw
 * response through the inherited convert before callers see it. getInstance(context) keeps one
 * shared instance, while getInstance(context, url) builds a fresh, uncached service on each call.
 */
package com.dalvedor.android.biz.customer.pay.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.customer.pay.filter.model.PayCustomerFilter
import com.dalvedor.android.biz.customer.pay.model.PayCustomer
import io.reactivex.Observable

class PayCustomerApiService private constructor(private val api: PayCustomerApi) : BaseApiService() {

    /**
     * 获取查询筛选条件
     */
    fun getCityFilterData(): Observable<PayCustomerFilter> {
        // flatMap hands each raw response to convert from BaseApiService, so subscribers get a
        // PayCustomerFilter stream.
        return api.getCityFilterData().flatMap { convert(it) }
    }

    fun getPayCustomerList(params: Map<String, Any>): Observable<PayCustomer> {
        return api.getPayCustomerList(params).flatMap { convert(it) }
    }

    companion object {

        private var instance: PayCustomerApiService? = null

        @Synchronized
        fun getInstance(context: Context): PayCustomerApiService {
            // Only the first call builds the service, and later calls reuse it regardless of the
            // context passed; @Synchronized keeps concurrent first calls from building two.
            if(instance == null) {
                val api = DalvedorClient.getInstance(context).client.create(PayCustomerApi::class.java)
                instance = PayCustomerApiService(api)
            }
            return instance as PayCustomerApiService
        }

        @Synchronized
        fun getInstance(context: Context, url: String) : PayCustomerApiService {
            // This service is neither cached nor stored in instance, so the shared instance stays
            // unchanged.
            val api = DalvedorClient.getInstance(context, url).client.create(PayCustomerApi::class.java)
            return PayCustomerApiService(api)
        }
    }
}
