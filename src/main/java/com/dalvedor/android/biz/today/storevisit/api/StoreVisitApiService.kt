/*
 * Gives the store-visit screens one Observable-returning method per backend call on the
 * StoreVisitApi interface, which is built by DalvedorClient's client. A caller first gets an
 * instance through getInstance, then calls a method that forwards its arguments to api. Object or
 * map arguments go either straight through or into createRequestBody, inherited from
 * BaseApiService. Nearly every reply is then flat-mapped through the inherited convert into the
 * model type the method declares.
 */
package com.dalvedor.android.biz.today.storevisit.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.today.api.model.RegisterCompany
import com.dalvedor.android.biz.today.api.model.StoreVisitDetails
import com.dalvedor.android.biz.today.storevisit.companyrelate.relate.model.RegisterCompanyMatch
import com.dalvedor.android.biz.today.storevisit.software.model.StoreSoftWare
import com.dalvedor.android.biz.today.storevisit.trackingmatch.Company
import com.dalvedor.android.biz.today.storevisit.trackingmatch.CompanyTracking
import com.dalvedor.android.biz.today.storevisit.visit.model.JoinCompany
import com.google.gson.JsonObject
import io.reactivex.Observable

class StoreVisitApiService private constructor(private val api: StoreVisitApi) : BaseApiService() {

    companion object {

        /**
         * Shared service, assigned only by the single-argument getInstance and reused from then
         * on.
         */
        private var instance: StoreVisitApiService? = null

        /**
         * Synchronized, so two threads calling at once cannot both build a service. The context
         * matters only on the first call; later calls return the cached instance whatever context
         * they pass.
         */
        @Synchronized
        fun getInstance(context: Context): StoreVisitApiService {
            if (instance == null) {
                val api = DalvedorClient.getInstance(context).client.create(StoreVisitApi::class.java)
                StoreVisitApiService.instance = StoreVisitApiService(api)
            }
            // This cast cannot fail, because the branch above assigns instance while the lock is
            // held.
            return instance as StoreVisitApiService
        }

        /**
         * Builds a new service for the given url on every call, without caching it and without
         * touching the shared instance, so callers should keep the result rather than call this
         * repeatedly.
         */
        @Synchronized
        fun getInstance(context: Context, url: String): StoreVisitApiService {
            val api = DalvedorClient.getInstance(context, url).client
                    .create(StoreVisitApi::class.java)
            return StoreVisitApiService(api)
        }
    }

    /**
     * 新增或者更新
     */
    fun addOrUpdateRealCompanyStoreVisit(params: StoreVisitDetails): Observable<Any> {
        // The details object is wrapped by createRequestBody, and the reply is unwrapped by
        // convert inside flatMap, so the caller sees only the converted value or an error.
        return api.addOrUpdateRealCompanyStoreVisit(createRequestBody(params))
                .flatMap { convert(it)}
    }

    //获取软件账号
    fun getStoreSoftware(pkRealCompanyStore: String): Observable<List<StoreSoftWare>> {
        return api.getStoreSoftware(pkRealCompanyStore)
                .flatMap { convert(it) }
    }

    //编辑软件账号和使用情况
    fun updateStoreSoftware(params: Map<String, Any>): Observable<Any> {
        // Unlike addCompanyTracking and addStoreDisappear, this map is handed to api as it is
        // instead of being wrapped in a request body.
        return api.updateStoreSoftware(params)
                .flatMap { convert(it) }
    }

    //获取关联门店
    fun getNearbyRelateStore(params: Map<String, Any>): Observable<List<StoreVisitDetails>> {
        return api.getNearbyRelateStore(params)
                .flatMap { convert(it) }
    }

    //判断公司是否已注册
    fun isCompanyExisted(company: String, pkCity: String): Observable<JsonObject> {
        // The one call that skips convert, so subscribers get the raw JsonObject and must read the
        // result fields themselves.
        return api.isCompanyExisted(company, pkCity)
    }

    //门店关联进驻公司
    fun getCompanyListByCellphone(cellphone: String, dalvedorUserId: Int, pkRealCompanyStore: String): Observable<List<Company>> {
        return api.getCompanyListByCellphone(cellphone, dalvedorUserId, pkRealCompanyStore)
                .flatMap { convert(it) }
    }

    /**
     * Wraps the map in a request body and converts the reply into a single CompanyTracking.
     */
    fun addCompanyTracking(params: Map<String, Any>): Observable<CompanyTracking> {
        return api.addCompanyTracking(createRequestBody(params))
                .flatMap { convert(it) }
    }

    //门店消失
    fun addStoreDisappear(params: Map<String, Any>): Observable<Any> {
        return api.addStoreDisappear(createRequestBody(params))
                .flatMap { convert(it) }
    }

    //建议添加软件
    fun addSoftwareSuggestion(dalvedorUserID: Int, software: String): Observable<Any> {
        return api.addSoftwareSuggestion(dalvedorUserID, software)
                .flatMap { convert(it) }
    }

    // 关联进驻公司
    fun getRelateRegisterCompanies(pkCity: String, keyword: String, cellphones: String, pkRealCompanyStore: String): Observable<List<RegisterCompany>> {
        return api.getRelateRegisterCompanies(pkCity, keyword, cellphones, pkRealCompanyStore)
                .flatMap { convert(it) }
    }

    // 关联进驻公司
    fun getRelateRegisterCompaniesByPKRealCompanyStore(pkCity: String,
                                                       keyword: String, pkRealCompanyStore: String):
            Observable<List<RegisterCompany>> {
        return api.getRelateRegisterCompaniesByPKRealCompanyStore(pkCity, keyword, pkRealCompanyStore)
                .flatMap { convert(it) }
    }

    // 拜访计划签到
    fun visitPlanSignIn(params: StoreVisitDetails): Observable<Any> {
        return api.visitPlanSignIn(createRequestBody(params))
                .flatMap { convert(it) }
    }

    // 获取最新今日拜访
    fun getLastVisitToday(): Observable<StoreVisitDetails> {
        return api.getLastVisitToday()
                .flatMap { convert( it) }
    }

    fun matchRegisterCompany(params: Map<String, Any>): Observable<RegisterCompanyMatch> {
        // The map goes directly to api, and the reply converts to one RegisterCompanyMatch.
        return api.matchRegisterCompany(params)
                .flatMap { convert(it) }
    }

    fun mergeCompanyAfter(params: Map<String, Any>): Observable<Any> {
        // mergeCompanyAfter, mergeArchiveAfter and mergeCompanyAndArchiveAfter all pass their map
        // unchanged and return the converted reply as Any.
        return api.mergeCompanyAfter(params)
                .flatMap { convert( it) }
    }

    fun mergeArchiveAfter(params: Map<String, Any>): Observable<Any> {
        return api.mergeArchiveAfter(params)
                .flatMap { convert( it) }
    }

    fun mergeCompanyAndArchiveAfter(params: Map<String, Any>): Observable<Any> {
        return api.mergeCompanyAndArchiveAfter(params)
                .flatMap { convert( it) }
    }

    fun mergeCompanyArchive(params: Map<String, Any>): Observable<Any> {
        // Unlike the three merge calls above, this one sends its map through createRequestBody.
        return api.mergeCompanyArchive(createRequestBody(params))
                .flatMap { convert( it) }
    }

    //getRealCompanyMainStore
    fun getRealCompanyMainStore(pkRealCompany: String): Observable<String> {
        // The converted reply is a single String for the given pkRealCompany.
        return api.getRealCompanyMainStore(pkRealCompany)
                .flatMap { convert( it) }
    }

    fun getJoinedCompanies(keyword: String): Observable<List<JoinCompany>> {
        // The keyword is passed as given, and the reply converts to a list of JoinCompany.
        return api.getJoinedCompanies(keyword)
                .flatMap { convert( it) }
    }

}
