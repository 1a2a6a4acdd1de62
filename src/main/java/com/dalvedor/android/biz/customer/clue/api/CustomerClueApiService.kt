/*
 * Exposes the customer-clue backend calls to the rest of the app as RxJava Observables, with each
 * method delegating to the matching method of the CustomerClueApi proxy. Every call takes the
 * proxy's Observable and flatMaps each emitted response through convert, which it inherits from
 * BaseApiService, so the Observable that convert returns decides what subscribers receive. Most
 * methods that take a parameter map first turn it into a request body with the inherited
 * createRequestBody. Plain ID, keyword and phone arguments go straight to the proxy. Instances
 * come only from the companion's getInstance methods, either the cached shared one or a fresh one
 * bound to a given URL.
 */
package com.dalvedor.android.biz.customer.clue.api

import android.content.Context

import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.customer.clue.api.CustomerClueApi
import com.dalvedor.android.biz.customer.clue.details.baseinfo.model.CustomerClueBaseInfo
import com.dalvedor.android.biz.customer.clue.details.conversion.recording.CustomerClueConversionOpportunityRelatedRecording
import com.dalvedor.android.biz.customer.clue.details.conversion.visit.CustomerClueConversionOpportunityRelatedVisit
import com.dalvedor.android.biz.customer.clue.details.detailinfo.model.CompanyBaseDetailInfo
import com.dalvedor.android.biz.customer.clue.details.detailinfo.model.CustomerClueDetailInfo
import com.dalvedor.android.biz.customer.clue.details.dynamic.model.CustomerClueDynamic
import com.dalvedor.android.biz.customer.clue.details.edit.tag.model.CustomerClueTagSave
import com.dalvedor.android.biz.customer.clue.details.followup.fragment.call.CustomerClueCallRecord
import com.dalvedor.android.biz.customer.clue.details.followup.fragment.followup.CustomerClueFollowUp
import com.dalvedor.android.biz.customer.clue.details.followup.fragment.log.CustomerClueLog
import com.dalvedor.android.biz.customer.clue.details.followup.type.model.CompanyWechatUser
import com.dalvedor.android.biz.customer.clue.details.opportunity.CustomerClueBusinessOpportunity
import com.dalvedor.android.biz.customer.clue.details.task.CustomerClueTask
import com.dalvedor.android.biz.customer.clue.details.wxrecord.model.CustomerClueContactWechatRecord
import com.dalvedor.android.biz.customer.clue.list.filter.model.CustomerClueFilter
import com.dalvedor.android.biz.customer.clue.list.model.CustomerClue
import com.dalvedor.android.biz.customer.oldcustomer.OldCustomer
import com.dalvedor.android.biz.customer.oldcustomer.filter.OldCustomerCityModel
import com.dalvedor.android.biz.office.api.model.RegisterAccount
import com.dalvedor.android.biz.office.api.model.RegisteredStatusResult
import com.dalvedor.android.biz.today.api.model.StoreUser

import io.reactivex.Observable

/**
 * The constructor is private, so the companion is the only way to build the service. The proxy is
 * the only field, and no method keeps state between calls, so each returned Observable depends
 * only on its arguments and the proxy.
 */
class CustomerClueApiService private constructor(private val api: CustomerClueApi) : BaseApiService() {


    companion object {
        /**
         * Set lazily by the first getInstance(context) call and never cleared afterwards. The URL
         * variant neither reads nor writes it, so the two kinds of instance stay independent.
         */
        private var instance: CustomerClueApiService? = null
        /**
         * The method is synchronized on the companion object, and the URL variant shares the same
         * lock. Two threads calling at once therefore cannot both see null and each build a proxy.
         */
        @Synchronized
        fun getInstance(context: Context): CustomerClueApiService {
            // Only the first caller's context is used. Every later call returns the cached object
            // and ignores the context it passes in.
            if (instance == null) {
                // The API proxy is created once from the shared DalvedorClient. Every later call
                // reuses it and its base URL.
                instance = CustomerClueApiService(DalvedorClient.getInstance(context).client.create(CustomerClueApi::class.java))
            }
            // The explicit cast is needed because a mutable property cannot be smart-cast. It
            // cannot fail here, since the branch above has just assigned a non-null value under
            // the same lock.
            return instance as CustomerClueApiService
        }

        /**
         * Builds a new proxy and service on every call, from DalvedorClient.getInstance(context,
         * url), and caches neither. Two calls with the same url therefore return two separate
         * objects, and the shared instance is left untouched.
         */
        @Synchronized
        fun getInstance(context: Context, url: String): CustomerClueApiService {
            return CustomerClueApiService(DalvedorClient.getInstance(context, url).client.create(CustomerClueApi::class.java))
        }
    }

    /**
     * 获取所有客户线索列表
     */
    fun getCustomerClueList(params: Map<String, Any>): Observable<CustomerClue> {
        // The filter map is passed to the proxy unchanged rather than through createRequestBody,
        // unlike write calls such as addClue below. Subscribers see only what convert derives from
        // the response.
        return api.getCustomerClueList(params).flatMap { convert(it) }
    }

    /**
     * 获取所有老客户列表
     */
    fun getOldCustomerList(params: Map<String, Any>): Observable<OldCustomer> {
        // This follows the same pattern as getCustomerClueList: the map reaches the proxy as is,
        // and the result is whatever convert produces from the response.
        return api.getOldCustomerList(params).flatMap { convert(it) }
    }

    /**
     * 根据 PKCompany 获取 CustomerID
     */
    fun getCustomerId(pkcompany: String): Observable<Int> {
        return api.getCustomerId(pkcompany).flatMap { convert(it) }
    }

    /**
     * 获取客户线索筛选数据
     */
    fun getClueFilterData(): Observable<CustomerClueFilter> {
        return api.getClueFilterData().flatMap { convert(it) }
    }

    /**
     * 获取全部客户筛选 已管辖城市
     */
    fun getManageCities(organizationLevel: Int): Observable<List<OldCustomerCityModel>> {
        return api.getManageCities(organizationLevel).flatMap { convert(it) }
    }

    /**
     * 抢取该客户线索
     */
    fun scrambleClue(clueID: Int): Observable<Any> {
        // Only the clue ID is sent from here. The Any result type means callers can rely on
        // success or error signalling but not on a typed payload.
        return api.scrambleClue(clueID).flatMap { convert(it) }
    }

    /**
     * 放弃客户线索
     */
    fun cancelScrambleClue(params: Map<String, Any?>): Observable<Any> {
        // This method accepts nullable values in its map, unlike most map-taking methods in this
        // class. The whole map, null entries included, is handed to createRequestBody.
        return api.cancelScrambleClue(createRequestBody(params)).flatMap { convert(it) }
    }

    /**
     * 获取客户线索基本信息
     */
    fun getClueBaseInfo(clueID: Int): Observable<CustomerClueBaseInfo> {
        return api.getClueBaseInfo(clueID).flatMap { convert(it) }
    }

    /**
     * 获取关联线索列表
     */
    fun getRelationClueList(clueID: Int): Observable<List<CustomerClue.CustomerClueModel>> {
        return api.getRelationClueList(clueID).flatMap { convert(it) }
    }

    /**
     * 该库线索列表
     */
    fun getRepeatClueList(clueID: Int): Observable<List<CustomerClue.CustomerClueModel>> {
        return api.getRepeatClueList(clueID).flatMap { convert(it) }
    }

    /**
     * 获取客户线索任务列表
     */
    fun getClueTaskList(clueID: Int): Observable<List<CustomerClueTask>> {
        return api.getClueTaskList(clueID).flatMap { convert(it) }
    }

    /**
     * 获取客户线索商机列表
     */
    fun getClueOpportunityList(clueID: Int): Observable<List<CustomerClueBusinessOpportunity>> {
        return api.getClueOpportunityList(clueID).flatMap { convert(it) }
    }

    /**
     * 新建客户线索
     */
    fun addClue(params: Map<String, Any>): Observable<Int> {
        // The other add calls emit Any, but this one is typed to emit an Int from convert. A
        // caller that needs a value back from creation reads it from this stream.
        return api.addClue(createRequestBody(params)).flatMap { convert(it) }
    }

    /**
     * 新增客户线索任务
     */
    fun addClueTask(params: Map<String, Any>): Observable<Any> {
        return api.addClueTask(createRequestBody(params)).flatMap { convert(it) }
    }

    /**
     * 添加跟进任务
     */
    fun addCommonTask(params: Map<String, Any>): Observable<Any> {
        return api.addCommonTask(createRequestBody(params)).flatMap { convert(it) }
    }

    /**
     * 增加客户线索跟进记录
     */
    fun addClueTrack(params: Map<String, Any>): Observable<Any> {
        return api.addClueTrack(createRequestBody(params)).flatMap { convert(it) }
    }

    /**
     * 获取客户线索动态信息
     */
    fun getCompanyDynamics(clueID: Int): Observable<CustomerClueDynamic> {
        return api.getCompanyDynamics(clueID).flatMap { convert(it) }
    }

    /**
     * 处理线索记录
     */
    fun handleClueRecord(params: Map<String, Any>): Observable<Any> {
        // The map is wrapped by createRequestBody like the other write calls. Building the map is
        // left entirely to the caller, with no validation here.
        return api.handleClueRecord(createRequestBody(params)).flatMap { convert(it) }
    }

    /**
     * 处理该动态
     */
    fun handleOtherDynamics(clueDynamicID: Int): Observable<Any> {
        // This method only needs the dynamic's own ID, not the clue ID that getCompanyDynamics
        // takes.
        return api.handleOtherDynamics(clueDynamicID).flatMap { convert(it) }
    }

    /**
     * 获取客户线索联系记录
     */
    fun getClueCallRecord(clueID: Int, isTrack: Int): Observable<List<CustomerClueCallRecord>> {
        // isTrack is forwarded unchanged alongside clueID. No range or value check happens in this
        // class.
        return api.getClueCallRecord(clueID, isTrack).flatMap { convert(it) }
    }

    /**
     * 获取线索操作记录
     */
    fun getClueLogs(clueID: Int): Observable<List<CustomerClueLog>> {
        return api.getClueLogs(clueID).flatMap { convert(it) }
    }

    /**
     * 获取线索跟进记录
     */
    fun getClueTracks(clueID: Int): Observable<List<CustomerClueFollowUp>> {
        return api.getClueTracks(clueID).flatMap { convert(it) }
    }

    /**
     * 获取企信服用户列表
     */
    fun getWechatUserRecords(pkCompany: String): Observable<List<CompanyWechatUser>> {
        return api.getWechatUserRecords(pkCompany).flatMap { convert(it) }
    }

    /**
     * 转移客户线索负责人
     */
    fun changeBelongUser(params: Map<String, Any>): Observable<Any> {
        return api.changeBelongUser(createRequestBody(params)).flatMap { convert(it) }
    }

    /**
     * 作废客户线索
     */
    fun cancelClue(params: Map<String, Any>): Observable<Any> {
        return api.cancelClue(createRequestBody(params)).flatMap { convert(it) }
    }

    /**
     * 无效客户线索（流入公海）
     */
    fun invalidClue(params: Map<String, Any>): Observable<Any> {
        return api.invalidClue(createRequestBody(params)).flatMap { convert(it) }
    }

    /**
     * 编辑客户线索
     */
    fun editClue(params: Map<String, Any>): Observable<Any> {
        return api.editClue(createRequestBody(params)).flatMap { convert(it) }
    }

    /**
     * 保存标签
     */
    fun saveTag(params: Map<String, Any>): Observable<CustomerClueTagSave> {
        return api.saveTag(createRequestBody(params)).flatMap { convert(it) }
    }

    /**
     * 转为商机
     */
    fun conversionOpportunity(params: Map<String, Any>): Observable<Int> {
        // This method is typed to emit an Int after convert, like addClue. Related recordings and
        // visits are fetched separately through the two keyword methods below.
        return api.conversionOpportunity(createRequestBody(params)).flatMap { convert(it) }
    }

    /**
     * 获取转为商机 录音记录
     */
    fun getRelationCallRecordList(clueID: Int, keyword: String): Observable<List<CustomerClueConversionOpportunityRelatedRecording>> {
        // The keyword is forwarded without trimming or an emptiness check, so an empty keyword
        // reaches the proxy exactly as given.
        return api.getRelationCallRecordList(clueID, keyword).flatMap { convert(it) }
    }

    /**
     * 获取到店记录列表
     */
    fun getRelationStoreVisitList(clueID: Int, keyword: String): Observable<List<CustomerClueConversionOpportunityRelatedVisit>> {
        // Same keyword handling as getRelationCallRecordList: the clue ID and keyword pass
        // straight through to the proxy.
        return api.getRelationStoreVisitList(clueID, keyword).flatMap { convert(it) }
    }

    /**
     * 检查线索负责人与注册公司负责人是否一致（1 一致，可关联）
     */
    fun checkClueBelong(clueID: Int, pkCompany: String): Observable<Int> {
        return api.checkClueBelong(clueID, pkCompany).flatMap { convert(it) }
    }

    /**
     * 获取客户线索生成商机状态
     */
    fun checkClueOpportunityStatus(clueID: Int): Observable<Int> {
        return api.checkClueOpportunityStatus(clueID).flatMap { convert(it) }
    }

    /**
     * 获取手机号注册状态信息
     */
    fun getCellphoneRegisteredStatus(cityCode: String, cellphone: String): Observable<RegisteredStatusResult> {
        return api.getCellphoneRegisteredStatus(cityCode, cellphone).flatMap { convert(it) }
    }

    /**
     * 新版本的-客户线索-提交获取验证码
     */
    fun register(params: Map<String, Any>): Observable<RegisterAccount> {
        return api.register(createRequestBody(params)).flatMap { convert(it) }
    }

    /**
     * 新增注册客户线索
     * @param params
     */
    fun addRegisterClue(params: Map<String, Any?>): Observable<Int> {
        // Like cancelScrambleClue, this method accepts null values in the map, and every entry
        // goes to createRequestBody.
        return api.addRegisterClue(createRequestBody(params)).flatMap { convert(it) }
    }


    /**
     * 发送通用注册短信
     * @param customerCellPhone String 手机号
     * @param customerName String 客户姓名
     */
    fun sendSmsRegisterFromFxr(pkUser: String, customerCellPhone: String, customerName: String): Observable<Any> {
        // All three arguments are Strings and are forwarded by position in the order pkUser,
        // cellphone, name. Swapping two of them at a call site would still compile.
        return api.sendSmsRegisterFromFxr(pkUser, customerCellPhone, customerName).flatMap { convert(it) }
    }

    /**
     * 重复客户线索
     * @param params Map<String, Any>
     */
    fun repeatClue(params: Map<String, Any>): Observable<Any> {
        return api.repeatClue(createRequestBody(params)).flatMap { convert(it) }
    }

    /**
     * 重复客户线索-->不重复,变为正常客户线索
     * @param clueID Int
     */
    fun notRepeatClue(clueID: Int): Observable<Any> {
        // This method and validClue below each send only the clue ID. The state change they
        // request is decided by the proxy method that is called, not by any argument.
        return api.notRepeatClue(clueID).flatMap { convert(it) }
    }

/**
 * 将客户转为 团队/有效 客户
 * @param clueID Int
 */
    fun validClue(clueID: Int): Observable<Any> {
        return api.validClue(clueID).flatMap { convert(it) }
    }

    /**
     * 获取客户线索详情
     * @param clueID Int
     */
    fun getClueDetailInfo(clueID: Int): Observable<CustomerClueDetailInfo> {
        return api.getClueDetailInfo(clueID).flatMap { convert(it) }
    }

    /**
     * 获取客户线索详情中客户基本信息信息
     * @param pkCompany String
     */
    fun getCompanyBaseInfo(pkCompany: String): Observable<CompanyBaseDetailInfo> {
        return api.getCompanyBaseInfo(pkCompany).flatMap { convert(it) }
    }

    /**
     * 获取客户线索待分配数据
     * @param date String
     * @param dalvedorUserID Int
     */
     fun getClueCount(date: String, dalvedorUserID: Int): Observable<List<Int>> {
        // The date string is forwarded with no format check. The result is a list of Int values as
        // emitted by convert, and this class does not interpret any element.
        return api.getClueCount(date, dalvedorUserID).flatMap { convert(it) }
    }

    /**
     * 根据 PKUser 获取 PKCompany
     */
    fun getPKCompanyByPKUser(pkUser: String): Observable<String> {
        // This method returns the company key as a String. Callers can feed it into the
        // pkCompany-based calls here, such as getWechatUserRecords or getCompanyBaseInfo.
        return api.getPKCompanyByPKUser(pkUser).flatMap { convert(it) }
    }
    /**
     * 获取门店用户列表
     */
    fun getRealCompanyStoreUsersByPKRealCompanyStore(pkRealCompanyStore: String): Observable<List<StoreUser>> {
        return api.getRealCompanyStoreUsersByPKRealCompanyStore(pkRealCompanyStore).flatMap { convert(it) }
    }


    /**
     * 通过手机号获取用户企信服记录
     * @param cellphone
     */
    fun getCustomerClueContactWechatRecord(cellphone: String): Observable<CustomerClueContactWechatRecord> {
        return api.getCustomerClueContactWechatRecord(cellphone).flatMap { convert(it) }
    }
    /**
     * 更新客户线索企信服联系状态
     * @param params Map<String, Any>
     */
    fun updateCustomerClueContactWechatStatus(params: Map<String, Any>): Observable<Any> {
        // Like the list queries, this map bypasses createRequestBody and reaches the proxy
        // unchanged.
        return api.updateCustomerClueContactWechatStatus(params).flatMap { convert(it) }
    }

    /**
     * 删除客户线索企信服联系状态
     */
    fun deleteCustomerClueContactWechatStatus(params: Map<String, Any>): Observable<Any> {
        // This call also passes the map unchanged, matching updateCustomerClueContactWechatStatus
        // above rather than the body-wrapped write calls.
        return api.deleteCustomerClueContactWechatStatus(params).flatMap { convert(it) }
    }

    /**
     * 获取线索用户与公司用户的状态
     */
    fun getClueUserAndCompanyUserStatus(noteID: Int, pkCompany: String): Observable<Int> {
        // noteID and pkCompany are forwarded in that order. The single Int emitted after convert
        // is returned to the caller without interpretation.
        return api.getClueUserAndCompanyUserStatus(noteID, pkCompany).flatMap { convert(it) }
    }

    /**
     * 获取工作台待办提醒数量
     */
    fun getTaskCountByUser(): Observable<Int> {
        // No arguments are sent from here, so the proxy call alone determines the request, and the
        // count comes back as a single Int.
        return api.getTaskCountByUser().flatMap { convert(it) }
    }

}
