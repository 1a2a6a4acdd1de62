/*
 * Wraps a CustomerReportApi created from the DalvedorClient client and exposes customer report
 * calls as RxJava Observables. Calls that take a params map first turn it into a request body with
 * the inherited createRequestBody, then call the matching api method. Every call passes each
 * emitted response through the inherited convert via flatMap to produce the typed result. The
 * private constructor means instances come only from the companion's getInstance overloads.
 */
package com.dalvedor.android.biz.customer.report.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.customer.report.edit.thiz.model.CustomerReportDetails
import com.dalvedor.android.biz.customer.report.edit.thiz.model.DalvedorUserReportInfo
import com.dalvedor.android.biz.customer.report.list.model.CustomerReport
import io.reactivex.Observable

class CustomerReportApiService private constructor(private val api: CustomerReportApi): BaseApiService() {

    companion object {

        /**
         * Shared cached service, built lazily by the first call to getInstance(context) and reused
         * afterwards.
         */
        private var instance : CustomerReportApiService? = null

        /**
         * Synchronized so concurrent first calls build only one instance; later calls return the
         * cached one and ignore the context they pass.
         */
        @Synchronized
        fun getInstance(context: Context): CustomerReportApiService {
            if (instance == null) {
                val api = DalvedorClient.getInstance(context).client
                    .create(CustomerReportApi::class.java)
                instance = CustomerReportApiService(api)
            }
            return instance as CustomerReportApiService
        }

        /**
         * 指定URL
         */
        @Synchronized
        fun getInstance(
            context: Context,
            url: String
        ):
                CustomerReportApiService {
            // Unlike the other overload, this builds a new service on every call and never reads
            // or replaces the cached instance.
            val api = DalvedorClient.getInstance(context, url).client
                .create(CustomerReportApi::class.java)
            return CustomerReportApiService(api)
        }
    }
    /**
     * 获取客户报备信息列表
     */
    fun getCustomerReportList(params: Map<String, Any>): Observable<CustomerReport> {
        val body = createRequestBody(params)
        // flatMap swaps each raw response for the Observable that convert returns, so subscribers
        // see the converted value.
        return api.getCustomerReportList(body).flatMap { convert(it) }
    }
    /**
     * 添加客户报备信息
     */
    fun addCustomerReport(params: Map<String, Any>): Observable<Any> {
        val body = createRequestBody(params)
        return api.addCustomerReport(body).flatMap { convert(it) }
    }
    /**
     * 获取报备业务列表
     */
    fun getReportBusinessList(): Observable<List<CustomerReportDetails.ReportBusiness>> {
        // No request body is built here because the api call takes no arguments.
        return api.getReportBusinessList().flatMap { convert(it) }
    }
    /**
     * 新增 报备时 获取已报备信息
     */
    fun getCustomerReportRelate(pkCompany: String): Observable<List<CustomerReport.CustomerReportModel>> {
        return api.getCustomerReportRelate(pkCompany).flatMap { convert(it) }
    }

    /**
     * 获取报备信息详情
     */
    fun getCustomerReportDetails(customerReportID: Int): Observable<CustomerReportDetails> {
        return api.getCustomerReportDetails(customerReportID).flatMap { convert(it) }
    }

    /**
     * 更新客户报备信息
     */
    fun updateCustomerReport(params: Map<String, Any>): Observable<Any> {
        val body = createRequestBody(params)
        return api.updateCustomerReport(body).flatMap { convert(it) }
    }

    /**
     * 获取用户报备中心信息
     */
    fun getDalvedorUserReportInfo(pkCompany: String): Observable<DalvedorUserReportInfo> {
        return api.getDalvedorUserReportInfo(pkCompany).flatMap { convert(it) }
    }

    /**
     * 审核客户报备信息
     */
    fun reviewCustomerReport(params: Map<String, Any>): Observable<Any> {
        val body = createRequestBody(params)
        return api.reviewCustomerReport(body).flatMap { convert(it) }
    }
}
