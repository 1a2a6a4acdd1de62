/*
 * Wraps the PreSaleTaskApi calls as Observables, and each call passes its raw response through the
 * inherited convert so subscribers receive the converted model. Reads take ids, month strings or
 * query maps directly, while saves, adjustments, market tasks and approvals first go through the
 * inherited createRequestBody. One cached instance, built on the first getInstance call, serves
 * every caller.
 */
package com.dalvedor.android.biz.customer.customertask.pre.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.customer.customertask.pre.edit.relatedvisit.PreSaleTaskRelatedVisit
import com.dalvedor.android.biz.customer.customertask.pre.edit.thiz.model.PreSaleTaskEdit
import com.dalvedor.android.biz.customer.customertask.pre.list.model.PreSaleTask
import io.reactivex.Observable

class PreSaleTaskApiService private constructor(private val api: PreSaleTaskApi) : BaseApiService() {

    /**
     * The params map goes to the api unchanged, so the caller chooses its keys.
     */
    fun getTaskList(params: Map<String, Any>): Observable<PreSaleTask> {
        return api.getTaskList(params).flatMap {
            convert(it)
        }
    }

    fun getTaskDetails(taskID: Int): Observable<PreSaleTaskEdit> {
        return api.getTaskDetails(taskID).flatMap {
            convert(it)
        }
    }

    fun saveTask(params: PreSaleTaskEdit): Observable<Any> {
        return api.saveTask(createRequestBody(params)).flatMap {
            convert(it)
        }
    }

    fun getTaskMonthCountList(month: String): Observable<List<Int>> {
        return api.getTaskMonthCountList(month).flatMap {
            convert(it)
        }
    }

    /**
     * Visits are looked up by the company key and the cellphone number together, and both are
     * passed unchanged.
     */
    fun getVisitList(pkCompany: String, cellphone: String): Observable<List<PreSaleTaskRelatedVisit>> {
        return api.getVisitList(pkCompany, cellphone).flatMap {
            convert(it)
        }
    }

    /**
     * Unlike saveTask, the market, adjust and approve calls take a plain map, so the request body
     * holds whatever keys the caller put in it.
     */
    fun addMarketTask(params: Map<String, Any>): Observable<Any> {
        return api.addMarketTask(createRequestBody(params)).flatMap {
            convert(it)
        }
    }

    fun adjustTask(params: Map<String, Any>): Observable<Any> {
        return api.adjustTask(createRequestBody(params)).flatMap {
            convert(it)
        }
    }

    fun saveApprove(params: Map<String, Any>): Observable<Any> {
        return api.saveApprove(createRequestBody(params)).flatMap {
            convert(it)
        }
    }

    companion object {
        private var instance: PreSaleTaskApiService? = null

        /**
         * Synchronized on the companion, so concurrent first calls create only one service; the
         * context matters only on that first call, and later calls return the cached instance.
         */
        @Synchronized
        fun getInstance(context: Context): PreSaleTaskApiService {
            if (instance == null) {
                val api = DalvedorClient.getInstance(context)
                        .client
                        .create(PreSaleTaskApi::class.java)
                instance = PreSaleTaskApiService(api)
            }
            return instance as PreSaleTaskApiService
        }
    }

}
