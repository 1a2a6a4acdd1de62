/*
 * Wraps a RequirementBugApi interface built from DalvedorClient's client and exposes requirement,
 * bug, product and contact calls as RxJava Observables. Each method forwards its arguments to the
 * matching api method and flatMaps the emitted response through convert, inherited from
 * BaseApiService, so callers receive the model type instead of the raw response. Write calls that
 * take a parameter map differ: some first encode the map with createRequestBody, while others hand
 * the map to api unchanged. Instances come only from the companion, either a cached default or a
 * fresh one per custom url.
 */
package com.dalvedor.android.biz.office.requirementbug.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.business.customer.contacts.model.CompanyContact
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.office.api.model.DalvedorProduct
import com.dalvedor.android.biz.office.requirementbug.bug.edit.model.BugDetails
import com.dalvedor.android.biz.office.requirementbug.bug.followup.model.BugTracks
import com.dalvedor.android.biz.office.requirementbug.bug.list.model.MyBug
import com.dalvedor.android.biz.office.requirementbug.model.ProductModule
import com.dalvedor.android.biz.office.requirementbug.model.ProductVersion
import com.dalvedor.android.biz.office.requirementbug.requirement.associate.model.RequirementAssociate
import com.dalvedor.android.biz.office.requirementbug.requirement.edit.model.RequirementDetails
import com.dalvedor.android.biz.office.requirementbug.requirement.followup.model.RequirementTracks
import com.dalvedor.android.biz.office.requirementbug.requirement.list.model.MyRequirement
import io.reactivex.Observable

/**
 * The constructor is private, so the companion's getInstance methods are the only way to obtain a
 * service.
 */
class RequirementBugApiService private constructor(private val api: RequirementBugApi) : BaseApiService() {
    companion object {
        /**
         * This holds the default-client service, created on the first call to getInstance(context)
         * and reused afterwards.
         */
        private var instance: RequirementBugApiService? = null

        /**
         * Synchronized on the companion so that concurrent first calls create a single instance;
         * the context only matters on that first call, and later contexts are ignored.
         */
        @Synchronized
        fun getInstance(context: Context): RequirementBugApiService {
            if (instance == null) {
                val clients : DalvedorClient = DalvedorClient.getInstance(context)
                val api : RequirementBugApi  = clients.client.create(RequirementBugApi::class.java)
                instance = RequirementBugApiService(api)
            }

            // The branch above assigns instance whenever it was null, so the cast does not meet
            // null here.
            return instance as RequirementBugApiService
        }

        /**
         * Unlike the single-argument overload, this builds a new client and service on every call
         * and neither reads nor replaces the cached default.
         */
        @Synchronized
        fun getInstance(context: Context, url : String): RequirementBugApiService {
            val clients : DalvedorClient = DalvedorClient.getInstance(context, url)
            val api : RequirementBugApi  = clients.client.create(RequirementBugApi::class.java)
            // This local val shadows the companion's instance property, so the shared default
            // service stays untouched.
            val instance = RequirementBugApiService(api)
            return instance
        }
    }

    fun getRequirementList(dalvedorUserId:Int,keyword:String,pageIndex:Int) : Observable<List<MyRequirement>>{
        // flatMap swaps each emitted response for the Observable that convert returns for it.
        return api.getRequirementList(dalvedorUserId,keyword,pageIndex).flatMap {  convert(it)  }
    }

    fun getBugList(dalvedorUserId:Int,keyword:String,pageIndex:Int) : Observable<List<MyBug>>{
        return api.getBugList(dalvedorUserId,keyword,pageIndex).flatMap {  convert(it)  }
    }
    fun getDalvedorProductList() : Observable<List<DalvedorProduct>>
    {
        return api.getDalvedorProductList().flatMap{   convert(it)  }
    }
    fun getProductModuleList(productId:Int) : Observable<List<ProductModule>>
    {
        return api.getProductModuleList(productId).flatMap{   convert(it) }
    }
    //提交需求
    fun addOrUpdateRequirement(params:Map<String,Any>) : Observable<Any> {
        // The map is encoded into a request body before the call, as in addOrUpdateBug and
        // requirementSendEmail.
        val body = createRequestBody(params)

        return api.addOrUpdateRequirement(body).flatMap { convert(it) }
    }

    //获取需求详情
    fun getRequirementDetails(requirementId:Int): Observable<RequirementDetails> {
        return api.getRequirementDetails(requirementId).flatMap { convert(it) }
    }

    //获取通讯录联系人
    fun getRequirementUserInfoByKeyword(keyword:String): Observable<List<CompanyContact>>
    {
        return api.getRequirementUserInfoByKeyword(keyword).flatMap { convert(it) }
    }

    //获取需求关联的部门、内部人员
    fun getRequirementAssociateInfo(requirementID:Int): Observable<RequirementAssociate>
    {
        return api.getRequirementAssociateInfo(requirementID).flatMap { convert(it) }
    }

    //获取需求时间轴
    fun getRequirementTracks(requirementID:Int): Observable<List<RequirementTracks>>
    {
        return api.getRequirementTracks(requirementID).flatMap { convert(it) }
    }
    //添加跟进
    fun addRequirementTrack(params:Map<String,Any>): Observable<Any>
    {
        // Here the parameter map goes to api as is, without createRequestBody, as in addBugTrack.
        return api.addRequirementTrack(params).flatMap { convert(it) }
    }
    //获取bug详情
    fun getBugDetails(bugId:Int):Observable<BugDetails>
    {
        return api.getBugDetails(bugId).flatMap { convert(it) }
    }
    //添加或者更新Bug
    fun addOrUpdateBug(params:Map<String,Any>) : Observable<Any>
    {
        val body = createRequestBody(params)
        return api.addOrUpdateBug(body).flatMap { convert(it) }
    }

    //产品所属的版本
    fun getProductVersionList(productId:Int):Observable<List<ProductVersion>>
    {
        return api.getProductVersionList(productId).flatMap { convert(it) }
    }

    //获取Bug关联的需求信息
    fun getBugAssociateInfo(bugId:Int) : Observable<List<MyRequirement>>
    {
        return api.getBugAssociateInfo(bugId).flatMap { convert(it) }
    }
    //获取Bug时间轴
    fun getBugTrackingList(bugId:Int) : Observable<List<BugTracks>>
    {
        return api.getBugTrackingList(bugId).flatMap { convert(it) }
    }

    //添加Bug跟进
    fun addBugTrack(params: Map<String,Any>): Observable<Any>
    {
        return api.addBugTrack(params).flatMap { convert(it) }
    }
    //需求邮件提醒
    fun requirementSendEmail(params: Map<String,Any>): Observable<Any>
    {
        val body = createRequestBody(params)
        return api.requirementSendEmail(body).flatMap { convert(it) }
    }
   //解除需求部门关联
    fun delRequirementRelation(requirementID:Int,dalvedorUserId:Int) : Observable<Any>
    {
        // Both ids are forwarded in order, the requirement id first and the user id second.
        return api.delRequirementRelation(requirementID,dalvedorUserId).flatMap { convert(it) }
    }
}
