/*
 * Wraps the KATaskApi calls for task lists, monthly counts, task details, updates and customer
 * services, passing each raw response through the inherited convert before subscribers see it.
 * Callers get the service from the companion: either one cached instance built from the default
 * client, or a fresh one bound to a given url.
 */
package com.dalvedor.android.biz.customer.customertask.ka.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.customer.customertask.ka.edit.content.add.KATaskServiceTag
import com.dalvedor.android.biz.customer.customertask.ka.edit.thiz.model.KATaskEdit
import com.dalvedor.android.biz.customer.customertask.ka.list.model.KATask
import io.reactivex.Observable

class KATaskApiService private constructor(private val api: KATaskApi) : BaseApiService() {

    fun getTaskList(params: Map<String, Any>): Observable<KATask> {
        return api.getTaskList(params).flatMap { convert(it) }
    }

    fun getTaskMonthCountList(date: String): Observable<List<Int>> {
        return api.getTaskMonthCountList(date).flatMap { convert(it) }
    }

    fun getKATaskDetails(kaTaskID: Int): Observable<KATaskEdit> {
        return api.getKATaskDetails(kaTaskID).flatMap { convert(it) }
    }

    /**
     * The edited task is turned into a request body by the inherited createRequestBody before the
     * call.
     */
    fun updateKATask(params: KATaskEdit.Task): Observable<Any> {
        return api.updateKATask(createRequestBody(params)).flatMap { convert(it) }
    }

    fun getCustomerServiceList(pkCompany: String): Observable<List<KATaskServiceTag>> {
        return api.getCustomerServiceList(pkCompany).flatMap { convert(it) }
    }

    companion object {

        private var instance: KATaskApiService? = null

        /**
         * Synchronized on the companion, so concurrent first calls build only one instance; the
         * context is used only on that first call, and later calls get the cached service whatever
         * context they pass.
         */
        @Synchronized
        fun getInstance(context: Context): KATaskApiService {
            if (instance == null) {
                val api = DalvedorClient.getInstance(context)
                        .client
                        .create(KATaskApi::class.java)
                instance = KATaskApiService(api)
            }
            return instance as KATaskApiService
        }


        /**
         * Builds a new service on every call and never reads or replaces the cached instance.
         */
        @Synchronized
        fun getInstance(context: Context, url: String): KATaskApiService {
            val api = DalvedorClient.getInstance(context, url)
                    .client
                    .create(KATaskApi::class.java)
            return KATaskApiService(api)
        }
    }

}
