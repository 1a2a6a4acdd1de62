/*
 * Provides one shared client for gateway certification, limit, store management and
 * suspected-share requests, built on the GatewayApi interface that the DalvedorClient HTTP client
 * creates. The companion getInstance builds that interface once and keeps the service for the rest
 * of the process. Each method forwards to the matching GatewayApi call. It either wraps map or
 * model arguments with the inherited createRequestBody or passes company and department keys
 * directly. Each response is then flatMapped through the inherited convert, so callers receive the
 * typed Observable that convert yields rather than the raw response.
 */
package com.dalvedor.android.biz.customer.gateway.api

import android.content.Context

import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.customer.gateway.certificationlist.certification.model.GatewayCertificationApply
import com.dalvedor.android.biz.customer.gateway.certificationlist.share.GatewaySuspectedShare
import com.dalvedor.android.biz.customer.gateway.companycertification.certificationapply.CompanyGatewayCertificationApply
import com.dalvedor.android.biz.customer.gateway.companycertification.gatewaymanage.CompanyGatewayGatewayManage
import com.dalvedor.android.biz.customer.gateway.companycertification.limits.CompanyGatewayLimits
import com.dalvedor.android.biz.customer.gateway.companycertification.storemange.CompanyGatewayStoreManage
import com.dalvedor.android.biz.customer.gateway.companycertification.suspectedshare.CompanyGatewaySuspectedShare
import com.dalvedor.android.biz.customer.gateway.physicalcompany.associated.GatewayPhysicalStoreAssociated

import io.reactivex.Observable

/**
 * The constructor is private, so the companion's single instance is the only way to reach the api.
 */
class GatewayApiService private constructor(private val api: GatewayApi) : BaseApiService() {

    companion object {

        /**
         * Stays null until the first getInstance call and is never reset afterwards.
         */
        private var instance: GatewayApiService? = null

        /**
         * Synchronized on the companion, so two threads making the first call together cannot each
         * create an api and overwrite the other's instance.
         */
        @Synchronized
        fun getInstance(context: Context): GatewayApiService {
            if (instance == null) {
                // The context is only used here, on the first call; contexts passed to later calls
                // are ignored.
                val api = DalvedorClient.getInstance(context).client.create<GatewayApi>(GatewayApi::class.java)

                instance = GatewayApiService(api)
            }
            // The cast cannot fail because the branch above has just assigned instance if it was
            // null.
            return instance as GatewayApiService
        }
    }

    /*查询gateway认证列表*/
    fun getGatewayCertificationApplyList(params: Map<String, Any>): Observable<GatewayCertificationApply> {
        // The whole params map is sent as the request body, and the other map-taking methods below
        // follow the same pattern.
        return api.getGatewayCertificationApplyList(createRequestBody(params))
                .flatMap { convert(it) }
    }

    /*查询Gateway疑似分享列表*/
    fun getGatewaySuspectedContractList(params: Map<String, Any>): Observable<GatewaySuspectedShare> {
        return api.getGatewaySuspectedContractList(createRequestBody(params))
                .flatMap { convert(it) }
    }

    /*拒绝认证申请接口*/
    fun refusedCertificationApply(params: Map<String, Any>): Observable<Any> {
        return api.refusedCertificationApply(createRequestBody(params))
                .flatMap { convert(it) }
    }

    /**
     * 公司认证申请详情信息接口
     */
    fun getCompanyCertificationApplyData(pkCompany: String): Observable<CompanyGatewayCertificationApply> {
        // Here the company key is passed to the api as a plain argument instead of inside a
        // request body.
        return api.getCompanyCertificationApplyData(pkCompany)
                .flatMap { convert(it) }
    }

    /**
     * 查询公司Gateway限制信息
     */
    fun getCompanyVerifyGatewayData(pkCompany: String): Observable<CompanyGatewayLimits> {
        return api.getCompanyVerifyGatewayData(pkCompany)
                .flatMap { convert(it) }
    }

    /**
     * 启用Gateway限制
     */
    fun enableGatewayLimits(params: CompanyGatewayLimits): Observable<Any> {
        // The limits model itself, not a map, is turned into the request body, so its serialized
        // fields decide what is sent.
        return api.enableGatewayLimits(createRequestBody(params))
                .flatMap { convert(it) }
    }

    /**
     * 店管理-Gateway设置信息接口
     */
    fun getCompanyGatewayManageData(pkCompany: String): Observable<CompanyGatewayGatewayManage> {
        return api.getCompanyGatewayManageData(pkCompany, "")
                .flatMap { convert(it) }
    }

    /**
     * 删除公司Gateway认证
     */
    fun deleteCompanyGatewayCertification(params: Map<String, Any>): Observable<Any> {
        return api.deleteCompanyGatewayCertification(createRequestBody(params))
                .flatMap { convert(it) }
    }

    /**
     * 店铺管理信息接口
     */
    fun getCompanyGatewayStoreManageData(pkCompany: String): Observable<CompanyGatewayStoreManage> {
        return api.getCompanyGatewayStoreManageData(pkCompany)
                .flatMap { convert(it) }
    }

    /**
     * 公司Gateway疑似分享信息
     */
    fun getCompanyGatewaySuspectedContractData(pkCompany: String): Observable<CompanyGatewaySuspectedShare> {
        return api.getCompanyGatewaySuspectedContractData(pkCompany)
                .flatMap { convert(it) }
    }

    /**
     * 门店变更操作
     */
    fun changeStoreOperation(params: Map<String, Any>): Observable<Any> {
        return api.changeStoreOperation(createRequestBody(params))
                .flatMap { convert(it) }
    }

    /*查询实体店数据*/
    fun getRealStoreData(pkCompany: String, pkDepartment: String): Observable<GatewayPhysicalStoreAssociated> {
        return api.getRealStoreData(pkCompany,pkDepartment)
                .flatMap { convert(it) }
    }

    /*按关键字查询实体店数据*/
    fun getRealStoreDataByKeyWord(pkCompany: String): Observable<List<GatewayPhysicalStoreAssociated.GatewayPhysicalStoreAssociatedModel>> {
        // Unlike the other methods, convert must yield a list of store models here rather than a
        // single wrapper object.
        return api.getRealStoreDataByKeyWord(pkCompany)
                .flatMap { convert(it) }
    }

    /**
     * 审核申请
     */
    fun approvalRequest(params: Map<String, Any>): Observable<Any> {
        return api.approvalRequest(createRequestBody(params))
                .flatMap { convert(it) }
    }
}
