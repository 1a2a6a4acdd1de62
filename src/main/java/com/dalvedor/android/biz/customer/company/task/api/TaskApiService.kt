/*
 * Exposes the task, opportunity, tag, calendar and follow-up endpoints of TaskApi as RxJava
 * Observables. Each method forwards its arguments to the matching TaskApi call and flatMaps the
 * raw response through a conversion step inherited from BaseApiService. Map- or model-based calls
 * are first serialized with the inherited createRequestBody. Instances come only from the
 * companion factories, since the constructor is private.
 */
package com.dalvedor.android.biz.customer.company.task.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.customer.company.task.model.AddTask
import com.dalvedor.android.biz.customer.company.task.model.OpportunityDetail
import com.dalvedor.android.biz.customer.company.task.model.TaskDetail
import com.dalvedor.android.biz.customer.company.task.model.TaskTag
import com.dalvedor.android.biz.customer.customertask.calendar.TaskCalendar
import io.reactivex.Observable

/**
 *@Description : 任务API Wrapper
 **/

class TaskApiService private constructor(private val api: TaskApi) : BaseApiService() {

    /**
     * Read calls pass their ids or type straight to TaskApi and hand each response to convert2, so
     * callers receive the converted OpportunityDetail, TaskDetail, order list or tag list.
     */
    fun getTaskOpportunityDetail(opportunityId: Int): Observable<OpportunityDetail> =
            api.getTaskOpportunityDetail(opportunityId)
                    .flatMap { resp -> convert2(resp) }

    fun getTaskDetail(taskID: String): Observable<TaskDetail> =
            api.getTaskDetail(taskID)
                    .flatMap { resp -> convert2(resp) }

    fun getCompanyorder(pkCompany: String): Observable<List<OpportunityDetail.OpportunityOrder>> =
            api.getCompanyorder(pkCompany)
                    .flatMap { resp -> convert2(resp) }

    fun getCommonTags(type: String): Observable<List<TaskTag>> =
            api.getCommonTags(type)
                    .flatMap { resp -> convert2(resp) }

    /**
     * The params map is turned into a request body by createRequestBody before the call; every
     * map-taking method below follows the same pattern.
     */
    fun turnTaskPlanExecutor(params: Map<String, Any>): Observable<Any> {
        return api.turnTaskPlanExecutor(createRequestBody(params))
                .flatMap { t -> convert2(t) }

    }

    fun cancelTask(params: Map<String, Any>): Observable<Any> {
        return api.cancelTask(createRequestBody(params))
                .flatMap { t -> convert2(t) }
    }

    /**
     * Takes the AddTask model itself instead of a map, and updateTask uses the same model type.
     */
    fun addTask(params: AddTask): Observable<Any> {
        return api.addTask(createRequestBody(params))
                .flatMap { t -> convert2(t) }
    }


    fun addOpportunity(params: Map<String, Any>): Observable<Any> {
        return api.addOpportunity(createRequestBody(params))
                .flatMap { t -> convert2(t) }
    }

    fun updateOpportunity(params: Map<String, Any>): Observable<Any> {
        return api.updateOpportunity(createRequestBody(params))
                .flatMap { t -> convert2(t) }
    }

    fun addquotedprice(params: Map<String, Any>): Observable<Any> {
        return api.addquotedprice(createRequestBody(params))
                .flatMap { t -> convert2(t) }
    }

    fun addbusinessplan(params: Map<String, Any>): Observable<Any> {
        return api.addbusinessplan(createRequestBody(params))
                .flatMap { t -> convert2(t) }
    }

    fun loseorder(params: Map<String, Any>): Observable<Any> {
        return api.loseorder(createRequestBody(params))
                .flatMap { t -> convert2(t) }
    }


    fun winorder(params: Map<String, Any>): Observable<Any> {
        return api.winorder(createRequestBody(params))
                .flatMap { t -> convert2(t) }
    }

    fun invalidopportunity(params: Map<String, Any>): Observable<Any> {
        return api.invalidopportunity(createRequestBody(params))
                .flatMap { t -> convert2(t) }
    }

    /**
     * Year, month and planExecutor go to TaskApi unchanged, with no range checks here.
     */
    fun getTodayTaskCountList(year: Int, month: Int, planExecutor: Int): Observable<List<TaskCalendar>> {

        return api.getTodayTaskCountList(year, month, planExecutor)
                .flatMap { t -> convert2(t) }
    }

    fun updateTask(params: AddTask): Observable<Any> {
        return api.updateTask(createRequestBody(params))
                .flatMap { t -> convert2(t) }
    }

    /**
     * Unlike the other methods, this one maps its response with convert rather than convert2, and
     * passes each follow-up field as its own argument instead of a request body.
     */
    fun addCompanyFollowUp(pkCompany: String, trackContent: String, dalvedorUserID: Int, trackType: Int,
                           extraContent: String, isScramble: Int): Observable<Any> {
        return api.addCompanyFollowUp(pkCompany, trackContent, dalvedorUserID, trackType, extraContent, isScramble)
                .flatMap { t -> convert(t) }
    }

    companion object {

        /**
         * Holds the shared service built by the single-argument getInstance; it stays null until
         * that method first runs.
         */
        private var instance: TaskApiService? = null

        /**
         * Synchronized so concurrent first calls build only one service. Only the context from the
         * first call is used; later contexts are ignored once instance is set.
         */
        @Synchronized
        fun getInstance(context: Context): TaskApiService {
            if (instance == null) {
                val api = DalvedorClient.getNewInstance(context).getClient().create(TaskApi::class.java)
                instance = TaskApiService(api)
            }
            return instance as TaskApiService
        }

        /**
         * Builds a new service on every call and never stores it in instance, so the shared
         * service keeps its own client.
         */
        @Synchronized
        fun getInstance(context: Context, url: String): TaskApiService {
            val api = DalvedorClient.getInstance(context, url).getClient().create(TaskApi::class.java)
            return TaskApiService(api)
        }
    }


}
