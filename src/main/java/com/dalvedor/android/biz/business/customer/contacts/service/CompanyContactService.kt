/*
 * Offers keyword search for company contacts on top of a CompanyContactApi proxy created from
 * DalvedorClient's client. getInstance hands out one cached service, while getInstanceWithUrl
 * builds a fresh one each time.
 */
package com.dalvedor.android.biz.business.customer.contacts.service

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.business.customer.contacts.model.CompanyContact
import com.dalvedor.android.biz.common.api.BaseApiService
import io.reactivex.Observable

class CompanyContactService private constructor(private val api: CompanyContactApi): BaseApiService() {

    fun getCompanyContactByKeyword(keyword: String): Observable<List<CompanyContact>> {
        // Each raw response goes through the base class's convert, and the items of the observable
        // it returns form the result.
        return api.searchCompanyContactsByKeyword(keyword)
                .flatMap { convert(it) }
    }

    companion object {

        private var instance: CompanyContactService? = null

        /**
         * Synchronized so concurrent first calls create one instance; the context matters only on
         * that first call.
         */
        @Synchronized
        fun getInstance(context: Context): CompanyContactService {
            if (instance == null) {
                val api = DalvedorClient.getInstance(context).client.create(
                    CompanyContactApi::class.java)
                instance =
                    CompanyContactService(api)
            }
            return instance!!
        }

        @Synchronized
        fun getInstanceWithUrl(context: Context, url: String): CompanyContactService {
            val api = DalvedorClient.getInstance(context, url).client.create(
                CompanyContactApi::class.java)
            return CompanyContactService(api)
        }
    }


}
