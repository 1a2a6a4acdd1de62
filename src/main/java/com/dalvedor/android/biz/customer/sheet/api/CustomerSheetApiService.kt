/*
 * Wraps a network API for customer sheets as RxJava Observables. Each method forwards to the
 * injected CustomerSheetApi and flatMaps the raw reply through the inherited convert, so callers
 * receive the typed payload. Map parameters are either passed through as they are or first wrapped
 * by createRequestBody. Instances come only from the companion: one cached shared service, or a
 * fresh one per base url.
 */
package com.dalvedor.android.biz.customer.sheet.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.customer.sheet.details.model.CustomerSheetDetails
import com.dalvedor.android.biz.customer.sheet.details.model.CustomerSheetTags
import com.dalvedor.android.biz.customer.sheet.list.model.CustomerSheet
import io.reactivex.Observable

/**
 * The private constructor makes the companion's getInstance methods the only way to build a
 * service.
 */
class CustomerSheetApiService private constructor(private val api: CustomerSheetApi) : BaseApiService() {
	
	fun getSheetList(keyword: String, pageIndex: Int, isHidePublic: Int): Observable<CustomerSheet> = api.getSheetList(keyword, pageIndex, isHidePublic).flatMap { convert(it) }
	
	/**
	 * Unlike the methods below, the map goes to the api unwrapped, not through createRequestBody.
	 */
	fun getSheetDetails(params: Map<String, Any>): Observable<CustomerSheetDetails> = api.getSheetDetails(params).flatMap { convert(it) }
	
	fun deleteCustomerSheet(customerSheetId: Int): Observable<Any> = api.deleteCustomerSheet(customerSheetId).flatMap { convert(it) }
	
	fun deleteCompanySheet(params: Map<String, Any>): Observable<Any> = api.deleteCompanySheet(createRequestBody(params)).flatMap { convert(it) }
	
	fun stickCompany(params: Map<String, Any>): Observable<Any> = api.stickCompany(createRequestBody(params)).flatMap { convert(it) }
	
	fun cancelStickCompany(params: Map<String, Any>): Observable<Any> = api.cancelStickCompany(createRequestBody(params)).flatMap { convert(it) }
	
	fun addCustomerSheet(params: Map<String, Any>): Observable<Any> = api.addCustomerSheet(createRequestBody(params)).flatMap { convert(it) }
	
	fun addCompanies(params: Map<String, Any>): Observable<Any> = api.addCompanies(createRequestBody(params)).flatMap { convert(it) }
	
	fun updateCustomerSheetCompanyTag(params: Map<String, Any>): Observable<Any> = api.updateCustomerSheetCompanyTag(createRequestBody(params)).flatMap { convert(it) }
	
	fun getCustomerSheetTags(): Observable<List<CustomerSheetTags>> = api.getCustomerSheetTags().flatMap { convert(it) }
	
	companion object {
		/**
		 * Once set, this is never reset, so the context passed on the first call picks the client
		 * for the rest of the process.
		 */
		private var instance: CustomerSheetApiService? = null
		
		/**
		 * Synchronizing keeps two threads from each building a service and overwriting the cached
		 * one.
		 */
		@Synchronized
		fun getInstance(context: Context): CustomerSheetApiService {
			if (instance == null) {
				val api = DalvedorClient.getInstance(context).client.create(CustomerSheetApi::class.java)
				instance = CustomerSheetApiService(api)
			}
			// The cast cannot fail here, because the branch above has just assigned a service if
			// there was none.
			return instance as CustomerSheetApiService
		}
		
		// Builds a new, non-cached service bound to the given base url
		@Synchronized
		fun getInstance(context: Context, url: String): CustomerSheetApiService = DalvedorClient.getInstance(context, url).client.create(CustomerSheetApi::class.java)
				.let { CustomerSheetApiService(it) }
	}
}
