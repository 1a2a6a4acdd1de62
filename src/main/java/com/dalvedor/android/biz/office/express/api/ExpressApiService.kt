/*
 * Gives the express screens one place to call the express backend. getInstance builds an
 * ExpressApi from the shared DalvedorClient and keeps it in a lazily created singleton. Each
 * public method forwards its arguments to the matching ExpressApi call and flatMaps the response
 * through the inherited convert step, so callers receive the converted payload type instead of the
 * raw response. Nothing is sent until the returned Observable is subscribed.
 */
package com.dalvedor.android.biz.office.express.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.office.express.apply.contract.CompanyContract
import com.dalvedor.android.biz.office.express.apply.thiz.model.CompanyExpressAddress
import com.dalvedor.android.biz.office.express.apply.thiz.model.ExpressEdit
import com.dalvedor.android.biz.office.express.apply.vr.CompanyVROrder
import com.dalvedor.android.biz.office.express.details.logistics.ExpressLogistics
import com.dalvedor.android.biz.office.express.details.thiz.model.ExpressDetails
import com.dalvedor.android.biz.office.express.list.filter.ExpressFilter
import com.dalvedor.android.biz.office.express.list.model.ExpressList
import io.reactivex.Observable

/**
 * 物流相关接口
 */
class ExpressApiService private constructor(private val api: ExpressApi) : BaseApiService() {

    companion object {

        /**
         * Holds the default-address service; only the one-argument getInstance reads or writes it.
         */
        private var instance: ExpressApiService? = null

        /**
         * 单例
         */
        @Synchronized
        fun getInstance(context: Context): ExpressApiService {
            // Built on the first call only; later calls return the same service whatever context
            // they pass, since the context is used only for this first build.
            if (instance == null) {
                val client = DalvedorClient.getInstance(context).client.create(ExpressApi::class.java)
                instance = ExpressApiService(client)
            }
            return instance as ExpressApiService
        }

        /**
         * 使用指定地址创建新实例
         */
        @Synchronized
        fun getInstance(context: Context, url: String): ExpressApiService {
            // Unlike the other overload, this builds a fresh service on every call and never
            // stores it, so the shared instance keeps its default address.
            val client =
                DalvedorClient.getInstance(context, url).client.create(ExpressApi::class.java)
            return ExpressApiService(client)
        }
    }

    /**
     * 获取筛选项
     */
    fun getExpressFilterData(): Observable<ExpressFilter> {
        return api.getExpressFilterData()
            .flatMap { convert(it) }
    }

    /**
     * 获取列表
     */
    fun getExpressList(params: Map<String, Any>): Observable<ExpressList> {
        return api.getExpressList(params)
            .flatMap { convert(it) }
    }

    /**
     * 申请物流
     */
    fun editExpress(params: ExpressEdit): Observable<Any> {
        // The edit model goes through the inherited createRequestBody before sending, while the
        // other calls pass maps or plain values straight to ExpressApi.
        return api.editExpress(createRequestBody(params))
            .flatMap { convert(it) }
    }

    /**
     * 查询当前公司地址
     */
    fun getCompanyExpressAddress(pkCompany: String): Observable<CompanyExpressAddress> {
        return api.getCompanyExpressAddress(pkCompany)
            .flatMap { convert(it) }
    }

    /**
     * 物流详情
     */
    fun getExpressDetails(params: Map<String, Any>): Observable<ExpressDetails> {
        return api.getExpressDetails(params)
            .flatMap { convert(it) }
    }

    /**
     * 物流轨迹
     */
    fun getExpressLogistics(pkExpressRecord: String): Observable<ExpressLogistics> {
        return api.getExpressLogistics(pkExpressRecord)
            .flatMap { convert(it) }
    }

    /**
     * 查询公司合同
     */
    fun getCompanyContractList(
        pkCompany: String, expressGoodsID: Int): Observable<List<CompanyContract>> {
        return api.getCompanyContractList(pkCompany, expressGoodsID)
            .flatMap { convert(it) }
    }

    /**
     * 获取公司VR影像单
     */
    fun getCompanyVRCameraOrderList(
        pkCompany: String, expressGoodsID: Int): Observable<List<CompanyVROrder>> {
        return api.getCompanyVRCameraOrderList(pkCompany, expressGoodsID)
            .flatMap { convert(it) }
    }

    /**
     * 确认收货
     */
    fun signForExpress(expressOrderID: Int): Observable<Any> {
        // This and the two order actions below return Observable<Any>, so callers only learn
        // whether the converted call succeeded.
        return api.signForExpress(expressOrderID)
            .flatMap { convert(it) }
    }

    /**
     * 送达异常
     */
    fun signForException(expressOrderID: Int, description: String): Observable<Any> {
        return api.signForException(expressOrderID, description)
            .flatMap { convert(it) }
    }

    /**
     * 作废
     */
    fun orderDisabled(expressOrderID: Int): Observable<Any> {
        return api.orderDisabled(expressOrderID)
            .flatMap { convert(it) }
    }
}
