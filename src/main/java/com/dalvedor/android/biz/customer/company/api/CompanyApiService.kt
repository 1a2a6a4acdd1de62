/*
 * Exposes the company-related server calls as RxJava Observables of typed models by wrapping one
 * CompanyApi instance. Each public method forwards its arguments to the CompanyApi method of the
 * same name, then flatMaps the raw response through a converter inherited from BaseApiService, so
 * subscribers receive the converted model instead of the raw response. Most write calls first turn
 * their parameters into a request body with createRequestBody, while a few send their map
 * unchanged. Instances come only from the companion object: the context-only getInstance lazily
 * builds and caches one shared service, and the URL overload builds a fresh one on each call.
 */
package com.dalvedor.android.biz.customer.company.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.customer.api.model.CompanyUser
import com.dalvedor.android.biz.customer.company.business.comprehensive.model.ComprehensiveBusiness
import com.dalvedor.android.biz.customer.company.business.housing.model.HousingUser
import com.dalvedor.android.biz.customer.company.business.member.model.BanBusinessData
import com.dalvedor.android.biz.customer.company.business.member.model.BusinessOrderModel
import com.dalvedor.android.biz.customer.company.business.member.model.DouyinDataModel
import com.dalvedor.android.biz.customer.company.business.member.model.MemberDataModel
import com.dalvedor.android.biz.customer.company.business.microstation.model.MicroStationUser
import com.dalvedor.android.biz.customer.company.business.mobile.model.CheckBindCellphone
import com.dalvedor.android.biz.customer.company.business.mobile.model.MobileAccount
import com.dalvedor.android.biz.customer.company.business.mobile.model.MobileOrder
import com.dalvedor.android.biz.customer.company.business.mobile.model.MobileUser
import com.dalvedor.android.biz.customer.company.business.vr.model.VrUser
import com.dalvedor.android.biz.customer.company.contact.model.CompanyEmployeeInfo
import com.dalvedor.android.biz.customer.company.contact.model.CompanyEmployeeWechatRecords
import com.dalvedor.android.biz.customer.company.details.model.CompanyDetails
import com.dalvedor.android.biz.customer.company.details.model.CompanyVisitLocation
import com.dalvedor.android.biz.customer.company.followup.fragment.model.ChangeRecords
import com.dalvedor.android.biz.customer.company.followup.fragment.model.CompanyTracks
import com.dalvedor.android.biz.customer.company.followup.fragment.model.QuotationTaskRecords
import com.dalvedor.android.biz.customer.company.followup.fragment.model.SmsTaskRecords
import com.dalvedor.android.biz.customer.company.followup.fragment.model.TracksCallRecords
import com.dalvedor.android.biz.customer.company.followup.fragment.model.TracksLog
import com.dalvedor.android.biz.customer.company.followup.fragment.model.TrainingRecords
import com.dalvedor.android.biz.customer.company.store.CompanyStore
import com.dalvedor.android.biz.customer.company.task.TaskDetails
import com.dalvedor.android.biz.customer.company.trajectory.EmployeesTrajectory
import com.dalvedor.android.biz.customer.kacm.details.task.model.TodayTaskData
import com.dalvedor.android.biz.today.api.model.StoreVisitDetails
import io.reactivex.Observable

/**
 * The private constructor makes the companion's getInstance overloads the only way to get a
 * service, and the CompanyApi passed in is the only field this class declares.
 */
class CompanyApiService private constructor(private val api: CompanyApi) : BaseApiService() {

    /**
     * Shared shape of every read below: the CompanyApi call produces the raw response and flatMap
     * hands it to convert, so whatever convert emits, including an error it signals, reaches the
     * subscriber through the returned stream.
     */
    fun getCompanyDetails(pkCompany: String): Observable<CompanyDetails> {
        return api.getCompanyDetails(pkCompany).flatMap { convert(it) }
    }

    /**
     * The parameter map is given to createRequestBody and only the resulting body is sent; the
     * result is typed Any, so subscribers get no model to read, only completion or an error.
     */
    fun addOrUpdateTask(params: Map<String, Any>): Observable<Any> {
        return api.addOrUpdateTask(createRequestBody(params)).flatMap { convert(it) }
    }

    /**
     * Needs both keys, the company and the task, so a task key alone is not enough to fetch its
     * details.
     */
    fun getTaskDetail(pkCompany: String, pkTask: String): Observable<TaskDetails> {
        return api.getTaskDetail(pkCompany, pkTask).flatMap { convert(it) }
    }

    /**
     * Unlike addOrUpdateTask, the map reaches CompanyApi unchanged, without createRequestBody, so
     * how its entries are encoded depends on the CompanyApi declaration; dispatcherTask below
     * follows the same pattern.
     */
    fun cancelTask(params: Map<String, Any>): Observable<Any> {
        return api.cancelTask(params).flatMap { convert(it) }
    }

    fun dispatcherTask(params: Map<String, Any>): Observable<Any> {
        return api.dispatcherTask(params).flatMap { convert(it) }
    }

    /**
     * Same body-wrapping pattern as addOrUpdateTask; no key in the map is checked here, so a
     * missing or misspelled entry is only noticed when the server answers.
     */
    fun addCompanyFollowUp(params: Map<String, Any>): Observable<Any> {
        return api.addCompanyFollowUp(createRequestBody(params)).flatMap { convert(it) }
    }

    /**
     * pageIndex and trackType are forwarded as given with no range check, so the page numbering
     * and the accepted trackType values are whatever the server expects.
     */
    fun getCompanyTrackingList(pkCompany: String, pageIndex: Int, trackType: Int): Observable<CompanyTracks> {
        return api.getCompanyTrackingList(pkCompany, pageIndex, trackType).flatMap { convert(it) }
    }

    /**
     * This and the next two paged calls take only pkCompany and pageIndex, without the trackType
     * filter that getCompanyTrackingList adds.
     */
    fun getCompanyTrackingLogList(pkCompany: String, pageIndex: Int): Observable<List<TracksLog>> {
        return api.getCompanyTrackingLogList(pkCompany, pageIndex).flatMap { convert(it) }
    }

    fun getCompanyCallList(pkCompany: String, pageIndex: Int): Observable<List<TracksCallRecords>> {
        return api.getCompanyCallList(pkCompany, pageIndex).flatMap { convert(it) }
    }

    fun getSmsTaskRecords(pkCompany: String, pageIndex: Int): Observable<List<SmsTaskRecords>> {
        return api.getSmsTaskRecords(pkCompany, pageIndex).flatMap { convert(it) }
    }

    /**
     * No paging parameter is sent, so this layer makes one request for the whole quotation list.
     */
    fun getQuoteSheets(pkCompany: String): Observable<List<QuotationTaskRecords>> {
        return api.getQuoteSheets(pkCompany).flatMap { convert(it) }
    }

    fun getCompanyChangeRecords(pkCompany: String, pageIndex: Int): Observable<List<ChangeRecords>> {
        return api.getCompanyChangeRecords(pkCompany, pageIndex).flatMap { convert(it) }
    }

    /**
     * Returns the stores linked to the company; the two calls after the next one are keyed by a
     * store key rather than pkCompany.
     */
    fun getRealCompanyStoresByPKCompany(pkCompany: String): Observable<List<CompanyStore>> {
        return api.getRealCompanyStoresByPKCompany(pkCompany).flatMap { convert(it) }
    }

    fun getCompanyVisitLocation(pkCompany: String): Observable<List<CompanyVisitLocation>> {
        return api.getCompanyVisitLocation(pkCompany).flatMap { convert(it) }
    }

    /**
     * This and getCompanyUserList take pkRealCompanyStore rather than pkCompany, so the caller
     * must already hold a store key before calling them.
     */
    fun getRelateStoreInfo(pkRealCompanyStore: String): Observable<StoreVisitDetails> {
        return api.getRelateStoreInfo(pkRealCompanyStore).flatMap { convert(it) }
    }

    fun getCompanyUserList(pkRealCompanyStore: String): Observable<List<CompanyUser>> {
        return api.getCompanyUserList(pkRealCompanyStore).flatMap { convert(it) }
    }

    /**
     * Employee-level calls from here to updateCompanyUserRemark are keyed by pkUser or by a record
     * id instead of the company key.
     */
    fun getCompanyUserInfo(pkUser: String): Observable<CompanyEmployeeInfo> {
        return api.getCompanyUserInfo(pkUser).flatMap { convert(it) }
    }

    fun getCompanyEmployeeWechatRecords(pkUser: String): Observable<List<CompanyEmployeeWechatRecords>> {
        return api.getCompanyEmployeeWechatRecords(pkUser).flatMap { convert(it) }
    }

    /**
     * Takes the record model itself rather than a map, so createRequestBody is given the whole
     * CompanyEmployeeWechatRecords object; the converted result is an Int, unlike the Any returned
     * by the other writes.
     */
    fun addOrUpdateUserWechatRecord(params: CompanyEmployeeWechatRecords): Observable<Int> {
        return api.addOrUpdateUserWechatRecord(createRequestBody(params)).flatMap { convert(it) }
    }

    /**
     * Deletion is by numeric id alone and sends no request body.
     */
    fun deleteUserWechatRecord(id: Int): Observable<Any> {
        return api.deleteUserWechatRecord(id).flatMap { convert(it) }
    }

    /**
     * Both values go straight to CompanyApi without createRequestBody; an empty remark is
     * forwarded like any other string.
     */
    fun updateCompanyUserRemark(pkUser: String, remark: String): Observable<Any> {
        return api.updateCompanyUserRemark(pkUser, remark).flatMap { convert(it) }
    }

    fun deleteMediation(params: Map<String, Any>): Observable<Any> {
        return api.deleteMediation(createRequestBody(params)).flatMap { convert(it) }
    }

    /**
     * The pkCompany-keyed reads from here on each return one model for a single business line, and
     * the writes grouped after each read take a parameter map wrapped by createRequestBody.
     */
    fun getHousingUserInfo(pkCompany: String): Observable<HousingUser> {
        return api.getHousingUserInfo(pkCompany).flatMap { convert(it) }
    }

    fun getMemberInfo(pkCompany: String): Observable<MemberDataModel> {
        return api.getMemberInfo(pkCompany).flatMap { convert(it) }
    }

    fun getDouyinData(pkCompany: String): Observable<DouyinDataModel> {
        return api.getDouyinData(pkCompany).flatMap { convert(it) }
    }

    /**
     * This and delayDouyinCompany share the write shape: map in, createRequestBody, Any out.
     */
    fun disableDouyinCompany(params: Map<String, Any>): Observable<Any> {
        return api.disableDouyinCompany(createRequestBody(params)).flatMap { convert(it) }
    }

    fun delayDouyinCompany(params: Map<String, Any>): Observable<Any> {
        return api.delayDouyinCompany(createRequestBody(params)).flatMap { convert(it) }
    }

    /**
     * Returns a list rather than a single model, unlike the other pkCompany-keyed reads in this
     * group.
     */
    fun getOrderList(pkCompany: String): Observable<List<BusinessOrderModel>> {
        return api.getOrderList(pkCompany).flatMap { convert(it) }
    }

    fun getCompanyBusiness(pkCompany: String): Observable<BanBusinessData> {
        return api.getCompanyBusiness(pkCompany).flatMap { convert(it) }
    }

    /**
     * The membership and account-state writes from here to postponeVIPHouseUser all use the same
     * shape, and nothing here checks which keys the map holds or whether two calls conflict.
     */
    fun addVipHouseCount(params: Map<String, Any>): Observable<Any> {
        return api.addVipHouseCount(createRequestBody(params)).flatMap { convert(it) }
    }

    fun switchCompanyCollect(params: Map<String, Any>): Observable<Any> {
        return api.switchCompanyCollect(createRequestBody(params)).flatMap { convert(it) }
    }

    fun switchMember(params: Map<String, Any>): Observable<Any> {
        return api.switchMember(createRequestBody(params)).flatMap { convert(it) }
    }

    fun unBindDevice(params: Map<String, Any>): Observable<Any> {
        return api.unBindDevice(createRequestBody(params)).flatMap { convert(it) }
    }

    fun unBindPhone(params: Map<String, Any>): Observable<Any> {
        return api.unBindPhone(createRequestBody(params)).flatMap { convert(it) }
    }

    fun delayVip(params: Map<String, Any>): Observable<Any> {
        return api.delayVip(createRequestBody(params)).flatMap { convert(it) }
    }

    fun delayManage(params: Map<String, Any>): Observable<Any> {
        return api.delayManage(createRequestBody(params)).flatMap { convert(it) }
    }

    fun tryVip(params: Map<String, Any>): Observable<Any> {
        return api.tryVip(createRequestBody(params)).flatMap { convert(it) }
    }

    fun banVip(params: Map<String, Any>): Observable<Any> {
        return api.banVip(createRequestBody(params)).flatMap { convert(it) }
    }

    fun enableAdvancedManage(params: Map<String, Any>): Observable<Any> {
        return api.enableAdvancedManage(createRequestBody(params)).flatMap { convert(it) }
    }

    fun turnIntoVip(params: Map<String, Any>): Observable<Any> {
        return api.turnIntoVip(createRequestBody(params)).flatMap { convert(it) }
    }

    fun banManage(params: Map<String, Any>): Observable<Any> {
        return api.banManage(createRequestBody(params)).flatMap { convert(it) }
    }

    fun disableVIPHouseUser(params: Map<String, Any>): Observable<Any> {
        return api.disableVIPHouseUser(createRequestBody(params)).flatMap { convert(it) }
    }

    fun extendVIPHouseUserToday(params: Map<String, Any>): Observable<Any> {
        return api.extendVIPHouseUserToday(createRequestBody(params)).flatMap { convert(it) }
    }

    fun postponeVIPHouseUser(params: Map<String, Any>): Observable<Any> {
        return api.postponeVIPHouseUser(createRequestBody(params)).flatMap { convert(it) }
    }

    fun getMobileUserInfo(pkCompany: String): Observable<MobileUser> {
        return api.getMobileUserInfo(pkCompany).flatMap { convert(it) }
    }

    /**
     * Unlike getMobileUserInfo, this and getMobileOrderList take a parameter map that is sent
     * without createRequestBody, so the CompanyApi declaration decides how the entries travel.
     */
    fun getMobileUserList(params: Map<String, Any>): Observable<MobileAccount> {
        return api.getMobileUserList(params).flatMap { convert(it) }
    }

    fun getMobileOrderList(params: Map<String, Any>): Observable<MobileOrder> {
        return api.getMobileOrderList(params).flatMap { convert(it) }
    }

    fun disableMobileUser(params: Map<String, Any>): Observable<Any> {
        return api.disableMobileUser(createRequestBody(params)).flatMap { convert(it) }
    }

    fun postponeMobileUser(params: Map<String, Any>): Observable<Any> {
        return api.postponeMobileUser(createRequestBody(params)).flatMap { convert(it) }
    }

    /**
     * The map type admits null values here and in bindCellphone, so entries may be null when
     * handed to createRequestBody; how a null is written out is up to that method.
     */
    fun unBindCellphone(params: Map<String, Any?>): Observable<Any> {
        return api.unBindCellphone(createRequestBody(params)).flatMap { convert(it) }
    }

    /**
     * Keyed only by the phone number string, unlike the pkCompany-keyed reads around it.
     */
    fun checkBindCellphone(cellphone: String): Observable<CheckBindCellphone> {
        return api.checkBindCellphone(cellphone).flatMap { convert(it) }
    }

    fun bindCellphone(params: Map<String, Any?>): Observable<Any> {
        return api.bindCellphone(createRequestBody(params)).flatMap { convert(it) }
    }

    fun transferMobileUser(params: Map<String, Any>): Observable<Any> {
        return api.transferMobileUser(createRequestBody(params)).flatMap { convert(it) }
    }

    /**
     * Read for one more business line; the four writes after it each wrap their map with
     * createRequestBody and return Any.
     */
    fun getMicroStationUserInfo(pkCompany: String): Observable<MicroStationUser> {
        return api.getMicroStationUserInfo(pkCompany).flatMap { convert(it) }
    }

    fun handleMicroStationStatus(params: Map<String, Any>): Observable<Any> {
        return api.handleMicroStationStatus(createRequestBody(params)).flatMap { convert(it) }
    }

    fun handleSmallProgramStatus(params: Map<String, Any>): Observable<Any> {
        return api.handleSmallProgramStatus(createRequestBody(params)).flatMap { convert(it) }
    }

    fun postponeMicroStation(params: Map<String, Any>): Observable<Any> {
        return api.postponeMicroStation(createRequestBody(params)).flatMap { convert(it) }
    }

    fun postponeSmallProgram(params: Map<String, Any>): Observable<Any> {
        return api.postponeSmallProgram(createRequestBody(params)).flatMap { convert(it) }
    }

    /**
     * Read for one more business line, followed by two writes that wrap their map with
     * createRequestBody.
     */
    fun getVrUserInfo(pkCompany: String): Observable<VrUser> {
        return api.getVrUserInfo(pkCompany).flatMap { convert(it) }
    }

    fun updateVrAccountStatus(params: Map<String, Any>): Observable<Any> {
        return api.updateVrAccountStatus(createRequestBody(params)).flatMap { convert(it) }
    }

    fun postponeVrUser(params: Map<String, Any>): Observable<Any> {
        return api.postponeVrUser(createRequestBody(params)).flatMap { convert(it) }
    }

    fun getComprehensiveUserInfo(pkCompany: String): Observable<ComprehensiveBusiness> {
        return api.getComprehensiveUserInfo(pkCompany).flatMap { convert(it) }
    }

    /**
     * This and getEmployeesTrajectoryList take only pkCompany and return full lists, with no
     * paging parameter.
     */
    fun getTrainingTaskList(pkCompany: String): Observable<List<TrainingRecords>> {
        return api.getTrainingTaskList(pkCompany).flatMap { convert(it) }
    }

    fun getEmployeesTrajectoryList(pkCompany: String): Observable<List<EmployeesTrajectory>> {
        return api.getEmployeesTrajectoryList(pkCompany).flatMap { convert(it) }
    }

    /**
     * The only method that converts with convert2 instead of convert, so its response is unwrapped
     * by a different inherited routine; the map is also sent without createRequestBody.
     */
    fun getTodayTaskList(params: Map<String, Any>): Observable<TodayTaskData> {
        return api.getTodayTaskList(params).flatMap { convert2(it) }
    }

    companion object {

        /**
         * The cached shared service, written and read only inside the context-only getInstance;
         * the URL overload never touches it.
         */
        private var instance: CompanyApiService? = null

        /**
         * Synchronized locks the companion object, so two threads arriving together cannot both
         * see null and each build a service; the URL overload waits on the same lock.
         */
        @Synchronized
        fun getInstance(context: Context): CompanyApiService {
            // The first caller's context is used to get the DalvedorClient and create the
            // CompanyApi; later calls return the cached service and the context they pass is not
            // used.
            if (instance == null) {
                val api = DalvedorClient.getInstance(context).client.create(CompanyApi::class.java)
                instance = CompanyApiService(api)
            }
            // The cast cannot fail here because instance was assigned in the branch above while
            // the lock was held; it only narrows the nullable var.
            return instance as CompanyApiService
        }

        // Builds a separate, uncached instance for the given base URL.
        @Synchronized
        fun getInstance(context: Context, url: String): CompanyApiService {
            // A new CompanyApi and service are made on each call from the URL-specific
            // DalvedorClient, and the shared cached instance is neither read nor replaced.
            val api = DalvedorClient.getInstance(context, url).client.create(CompanyApi::class.java)
            return CompanyApiService(api)
        }
    }

}
