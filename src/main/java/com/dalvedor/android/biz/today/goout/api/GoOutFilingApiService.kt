/*
 * Wraps the API interface built from the client that DalvedorClient returns, so that callers
 * receive typed results instead of raw responses. Each method calls one endpoint and passes the
 * response through convert from BaseApiService inside flatMap. The submit calls first serialize
 * their input with createRequestBody. Instances come only from getInstance, which builds one
 * shared service on the first call and reuses it after that.
 */
package com.dalvedor.android.biz.today.goout.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.office.express.list.filter.ExpressFilter
import com.dalvedor.android.biz.today.goout.details.model.GoOutFilingDetails
import com.dalvedor.android.biz.today.goout.details.model.ReportCompany
import com.dalvedor.android.biz.today.goout.list.model.GoOutFiling
import io.reactivex.Observable
import okhttp3.RequestBody

/**
 * 外出报备相关业务接口
 */
class GoOutFilingApiService private constructor(private val api: GoOutFilingApi) :
    BaseApiService() {

    /**
     * 外出报备筛选条件
     */
    fun getGoOutFilingFilterData(): Observable<ExpressFilter> {
        // Inside flatMap, each response is replaced by the Observable that convert builds, so
        // subscribers see the typed payload; how error responses are handled depends on
        // BaseApiService.
        return api.getGoOutFilingFilterData().flatMap { response -> convert(response) }
    }

    /**
     * 外出报备列表
     */
    fun getGoOutFilingList(params: Map < String , Any >): Observable < List < GoOutFiling >> {
        // The query map goes to the api unchanged, while the submit methods below first turn their
        // map into a body.
        return api.getGoOutFilingList(params).flatMap { response -> convert(response) }
    }

    /**
     * 报备外出
     */
    fun addGoOutFiling(params: Map < String , Any >): Observable < Any > {
        val requestBody: RequestBody = createRequestBody(params)
        return api.addGoOutFiling(requestBody).flatMap { response -> convert(response) }
    }

    /**
     * 外出报备详情
     */
    fun getGoOutFilingDetails(
        dalvedorOutReportID: Int
    ): Observable < GoOutFilingDetails > {
        return api.getGoOutFilingDetails(dalvedorOutReportID).flatMap { response -> convert(response) }
    }

    /**
     * 提交外出拜访过的公司的反馈
     */
    fun addGoOutFilingCompany(companies: List < ReportCompany >): Observable < Any > {
        // The whole company list becomes one body, so feedback for several companies goes out in
        // one request.
        val requestBody: RequestBody = createRequestBody(companies)
        return api.addGoOutFilingCompany(requestBody).flatMap { response -> convert(response) }
    }

    /**
     * 完成外出
     */
    fun completeGoOutFiling(params: Map < String , Any >): Observable < Any > {
        val requestBody: RequestBody = createRequestBody(params)
        return api.completeGoOutFiling(requestBody).flatMap { response -> convert(response) }
    }

    companion object {
        /**
         * This is the single shared service, and it stays null until getInstance first runs.
         */
        private var instance: GoOutFilingApiService? = null

        /**
         * Synchronizing on the companion stops two threads from both seeing null and each building
         * a service.
         */
        @Synchronized
        fun getInstance(context: Context): GoOutFilingApiService {
            if (instance == null) {
                // Only the first caller's context builds the client, and contexts passed in later
                // calls are ignored.
                val api = DalvedorClient
                    .getInstance(context)
                    .getClient()
                    .create(GoOutFilingApi::class.java)
                instance = GoOutFilingApiService(api)
            }
            // The field is non-null at this point, either from an earlier call or from the
            // assignment just above, so the cast only narrows the type.
            return instance as GoOutFilingApiService
        }
    }
}
