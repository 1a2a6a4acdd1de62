/*
 * Exposes the renewal bonus endpoints as typed RxJava streams. Each public method forwards to the
 * matching call on the injected RenewalBonusApi, first turning map or array arguments into a
 * request body with createRequestBody when the endpoint takes one. The resulting stream is then
 * flatMapped through the inherited convert to produce the typed model. Callers obtain the shared
 * object through getInstance, which builds the api from DalvedorClient on first use.
 */
package com.dalvedor.android.biz.today.renewalbonus.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.office.express.list.filter.ExpressFilter
import com.dalvedor.android.biz.today.renewalbonus.details.module.CompanyDetails
import com.dalvedor.android.biz.today.renewalbonus.details.module.KeyPersonVisitInfo
import com.dalvedor.android.biz.today.renewalbonus.details.module.KpVisitHistoryInfo
import com.dalvedor.android.biz.today.renewalbonus.details.module.KpVisitLog
import com.dalvedor.android.biz.today.renewalbonus.details.module.MemberDataModel
import com.dalvedor.android.biz.today.renewalbonus.list.module.RenewalBonus
import com.dalvedor.android.biz.today.renewalbonus.rank.module.RenewalBonusRank
import com.dalvedor.android.biz.today.renewalbonus.rank.module.RenewalBonusSta
import com.google.gson.JsonObject
import io.reactivex.Observable

/**
 * The constructor is private, so getInstance in the companion is the only place an instance is
 * created.
 */
class RenewalBonusApiService private constructor(private val api: RenewalBonusApi) : BaseApiService(){

    /**
     * 续费奖金筛选枚举
     * */
    fun getGoOutFilingFilterData(): Observable<ExpressFilter> {
        // This call takes no arguments, and the response goes straight through convert to become
        // an ExpressFilter.
        return api.getRenewalBonusFilter().flatMap { convert(it) }
    }

    /**
     * KP拜访新增
     * */
    fun addKPVisit(params:Map<String, Any>): Observable<JsonObject> {
        // The params map is packed into a request body by createRequestBody before the call.
        return api.addKPVisit(createRequestBody(params)).flatMap { convert(it) }
    }

    /**
     * 续费奖金列表
     * */
    fun getRenewalBonusList(params:Map<String, Any>): Observable<RenewalBonus> {
        return api.getRenewalBonusList(createRequestBody(params)).flatMap{ convert(it)}
    }

    /**
     * 续费奖金排行 业绩统计
     * */
    fun getRenewalBonusRankSta(dalvedorUserId:Int): Observable<RenewalBonusSta> {
        return api.getRenewalBonusRankSta(dalvedorUserId).flatMap{convert(it)}
    }

    /**
     * 续费奖金排行 预估奖励
     * */
    fun getRenewalEstimatedSta(params:IntArray): Observable<List<RenewalBonusRank.RenewalBonusRankModel>> {
        // The IntArray is serialized whole as the request body, and convert yields a list of rank
        // models.
        return api.getRenewalEstimatedSta(createRequestBody(params)).flatMap{convert(it)}
    }

    /**
     * 续费奖金排行 结算奖励
     * */
    fun getRenewalBonusSettlementSta(params:IntArray): Observable<List<RenewalBonusRank.RenewalBonusRankModel>> {
        // This builds its body the same way as getRenewalEstimatedSta but calls the settlement
        // endpoint.
        return api.getRenewalBonusSettlementSta(createRequestBody(params)).flatMap{convert(it)}
    }

    /**
     * KP拜访信息
     * */
    fun getKeyPersonVisitInfo(realKeyPersonVisitsID:Int): Observable<KeyPersonVisitInfo> {
        return api.getKeyPersonVisitInfo(realKeyPersonVisitsID).flatMap{convert(it)}
    }

    /**
     * 公司历史拜访
     * */
    fun getCompanyHistoryVisits(pkcompany:String): Observable<List<KpVisitHistoryInfo>> {
        return api.getCompanyHistoryVisits(pkcompany).flatMap{convert(it)}
    }

    /**
     *KP拜访日志
     * */
    fun getKeyPersonVisitLogs(realKeyPersonVisitsID:Int): Observable<List<KpVisitLog>> {
        return api.getKeyPersonVisitLogs(realKeyPersonVisitsID).flatMap{convert(it)}
    }

    /**
     * 添加KP拜访申诉
     * */
    fun addKeyPersonVisitAppeal(params:Map<String, Any>): Observable<Any> {
        // The result is typed Any, so callers get no specific model back from the appeal call.
        return api.addKeyPersonVisitAppeal(createRequestBody(params)).flatMap{convert(it)}
    }

    /**
     * 公司详情
     * */
    fun getCompanyDetails(pkCompany:String): Observable<CompanyDetails> {
        return api.getCompanyDetails(pkCompany).flatMap { convert(it) }
    }

    /**
     * 获取成员信息
     * */
    fun getMemberInfo(pkCompany:String): Observable<MemberDataModel> {
        return api.getMemberInfo(pkCompany).flatMap { convert(it) }
    }


    companion object {
        /**
         * This holds the shared service and stays null until the first getInstance call.
         */
        private var instance: RenewalBonusApiService? = null

        fun getInstance(context: Context): RenewalBonusApiService {
            // The context is used only when instance is still null; later calls ignore their
            // context argument and return the cached object.
            if (instance == null) {
                val api = DalvedorClient.getInstance(context).client.create(RenewalBonusApi::class.java)
                instance = RenewalBonusApiService(api)
            }
            // The cast cannot fail here because instance was either already set or assigned just
            // above.
            return instance as RenewalBonusApiService
        }
    }
}
