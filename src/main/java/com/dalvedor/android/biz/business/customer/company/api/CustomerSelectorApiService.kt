/*
 * Wraps a customer-selector API object built from the shared HTTP client and exposes customer
 * queries as RxJava streams. Each query passes its parameters to the API, then flatMaps the
 * response through the inherited convert into a Customer or AllCustomer stream. Instances come
 * only from the companion factories.
 */
package com.dalvedor.android.biz.business.customer.company.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.business.customer.company.model.AllCustomer
import com.dalvedor.android.biz.business.customer.company.model.Customer
import com.dalvedor.android.biz.business.customer.company.service.CustomerSelectorApi
import com.dalvedor.android.biz.common.api.BaseApiService
import io.reactivex.Observable

/**
 * Customer selector service; it goes through the client API.
 */
class CustomerSelectorApiService  private constructor(private val api: CustomerSelectorApi): BaseApiService(){



    /**
     * The parameter map goes to the API as it is, whereas getAllCompanyList first wraps its map
     * with createRequestBody.
     */
    fun getMyCustomerList( params:Map<String,Any>): Observable<Customer> {

        return api.getMyCustomerList(params).flatMap { resp->convert(resp) }
    }

    fun getAllCompanyList( params:Map<String,Any>
    ): Observable<AllCustomer> {
        return api.getAllCompanyList(createRequestBody(params)).flatMap { resp->convert(resp) }
    }


    companion object {
        private var instance: CustomerSelectorApiService? = null

        @Synchronized
        fun getInstance(context: Context): CustomerSelectorApiService{
            if(instance == null){
                val api = DalvedorClient.getInstance(context).client.create(
                    CustomerSelectorApi::class.java)
                instance = CustomerSelectorApiService(api)
            }
            return instance as CustomerSelectorApiService
        }

        /**
         * Builds a new service for the given url on every call. The result is never stored in
         * instance, so it leaves the shared service unchanged.
         */
        @Synchronized
        fun getInstance(context: Context,url:String): CustomerSelectorApiService{
            val api = DalvedorClient.getInstance(context,url).client.create(
                CustomerSelectorApi::class.java)
             return CustomerSelectorApiService(api)
        }


    }




}
