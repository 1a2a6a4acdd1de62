/*
 * Exposes the invoice endpoints as RxJava Observables on top of an InvoiceApi created by
 * DalvedorClient's client. Every public method forwards its arguments to the matching InvoiceApi
 * call and pipes the raw response through the inherited convert via flatMap, so callers receive
 * the typed model. Methods that send a model or a list first wrap it with the inherited
 * createRequestBody. Instances come only from the companion: one cached instance for the default
 * client, or a fresh uncached one for each custom URL.
 */
package com.dalvedor.android.biz.office.invoice.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.business.customer.company.model.Customer
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.office.express.apply.contract.CompanyContract
import com.dalvedor.android.biz.office.invoice.apply.invoicetitle.InvoiceTitle
import com.dalvedor.android.biz.office.invoice.apply.thiz.model.InvoiceEdit
import com.dalvedor.android.biz.office.invoice.apply.thiz.model.InvoiceExpress
import com.dalvedor.android.biz.office.invoice.electronic.contract.ElectronicInvoiceContract
import com.dalvedor.android.biz.office.invoice.electronic.edit.model.ElectronicInvoiceCompanyVerifiedInfo
import com.dalvedor.android.biz.office.invoice.electronic.edit.model.ElectronicInvoiceEdit
import com.dalvedor.android.biz.office.invoice.list.filter.InvoiceFilter
import com.dalvedor.android.biz.office.invoice.list.model.InvoiceList
import io.reactivex.Observable

/**
 * The private constructor makes the companion's getInstance methods the only way to build the
 * service, and every call goes through the one api passed in.
 */
class InvoiceApiService private constructor(private val api: InvoiceApi) : BaseApiService() {

    companion object {

        /**
         * Once set, this lasts for the process, and only the single-argument getInstance reads or
         * writes it.
         */
        private var instance: InvoiceApiService? = null

        /**
         * Synchronized on the companion so two threads racing on the first call cannot each build
         * a service. The context is used only on that first call, and later calls return the
         * cached instance whatever context they pass.
         */
        @Synchronized
        fun getInstance(context: Context): InvoiceApiService {
            if (instance == null) {
                val api = DalvedorClient.getInstance(context).client.create(InvoiceApi::class.java)
                instance = InvoiceApiService(api)
            }
            // instance is non-null here, either just assigned above or kept from an earlier call.
            return instance as InvoiceApiService
        }

        /**
         * Builds a new service on each call from a client for the given url and never stores it,
         * so the cached default instance is left unchanged.
         */
        @Synchronized
        fun getInstance(context: Context, url: String): InvoiceApiService {
            val api = DalvedorClient.getInstance(context, url).client.create(InvoiceApi::class.java)
            return InvoiceApiService(api)
        }
    }

    // 发票筛选数据
    fun getInvoiceFilterData(): Observable<InvoiceFilter> {
        // flatMap lets convert return its own Observable, which replaces the raw response stream,
        // and any error it emits reaches the subscriber.
        return api.getInvoiceFilterData().flatMap { convert(it) }
    }

    // 获取发票列表数据
    fun getInvoiceList(params: Map<String, Any>): Observable<InvoiceList> {
        return api.getInvoiceList(params).flatMap { convert(it) }
    }

    // 提交发票资料
    fun editInvoice(params: InvoiceEdit): Observable<Any> {
        // The edit model is turned into the request body by the inherited createRequestBody before
        // sending. Because the result type is Any, callers can rely only on success or error.
        return api.editInvoice(createRequestBody(params)).flatMap { convert(it) }
    }

    // 公司签约合同
    fun getCompanyContractList(pkCompany: String, invoiceID: Int): Observable<List<CompanyContract>> {
        return api.getCompanyContractList(pkCompany, invoiceID).flatMap { convert(it) }
    }

    // 公司发票抬头
    fun getInvoiceCompanyList(dalvedorUserID: Int): Observable<List<Customer.CustomerModel>> {
        return api.getInvoiceCompanyList(dalvedorUserID).flatMap { convert(it) }
    }

    // 获取公司发票规则 (纸质发票)
    fun getCompanyInvoiceExpress(pkCompany: String): Observable<InvoiceExpress> {
        return api.getCompanyInvoiceExpress(pkCompany).flatMap { convert(it) }
    }

    // 发票抬头
    fun getInvoiceTitleList(keyword: String): Observable<List<InvoiceTitle>> {
        return api.getInvoiceTitleList(keyword).flatMap { convert(it) }
    }

    // 发票订单信息
    fun getInvoiceOrderList(pkCompany: String): Observable<List<InvoiceEdit.DalvedorOrderInvoiceModel>> {
        return api.getInvoiceOrderList(pkCompany).flatMap { convert(it) }
    }

    // 发票详情
    fun getInvoiceDetails(dalvedorUserID: Int, dalvedorUserOrganizationID: Int, invoiceID: Int, invoiceOrderType: Int): Observable<InvoiceEdit> {
        return api.getInvoiceDetails(dalvedorUserID, dalvedorUserOrganizationID, invoiceID, invoiceOrderType).flatMap { convert(it) }
    }

    // 作废
    fun invalidInvoice(dalvedorUserID: Int, invoiceStatusName: String, invoiceID: Int): Observable<Any> {
        return api.invalidInvoice(dalvedorUserID, invoiceStatusName, invoiceID).flatMap { convert(it) }
    }


    /**
     * 开电子发票
     */
    // 获取合同及合同对应的订单信息 (开电子发票)
    fun getInvoiceContract(pkCompany: String, invoiceID: Int, invoiceDrawType: Int): Observable<List<ElectronicInvoiceContract>> {
        return api.getInvoiceContract(pkCompany, invoiceID, invoiceDrawType).flatMap { convert(it) }
    }

    // 电子发票详情
    fun getElectronicInvoiceDetails(invoiceID: Int): Observable<ElectronicInvoiceEdit> {
        return api.getElectronicInvoiceDetails(invoiceID).flatMap { convert(it) }
    }

    // 提交电子发票数据(保存or提交审核)
    fun submitElectronicInvoiceData(params: ElectronicInvoiceEdit): Observable<Any> {
        return api.submitElectronicInvoiceData(createRequestBody(params)).flatMap { convert(it) }
    }

    /**
     * 认证电子发票信息
     */
    fun getVerifiedInfo(pkCompany: String): Observable<ElectronicInvoiceCompanyVerifiedInfo> {
        return api.getVerifiedInfo(pkCompany).flatMap { convert(it) }
    }

    // 合同和订单合法性提交
    fun checkSelectedEContracts(params: List<Int>): Observable<Boolean> {
        // The list of Ints itself becomes the request body, and the reply is converted to a
        // Boolean.
        return api.checkSelectedEContracts(createRequestBody(params)).flatMap { convert(it) }
    }

    // 根据合同获取订单信息
    fun getInvoiceOrderDatasByEContract(eContractRecordIDs: String, invoiceID: Int): Observable<List<InvoiceEdit.DalvedorOrderInvoiceModel>> {
        return api.getInvoiceOrderDatasByEContract(eContractRecordIDs, invoiceID).flatMap { convert(it) }
    }

}
