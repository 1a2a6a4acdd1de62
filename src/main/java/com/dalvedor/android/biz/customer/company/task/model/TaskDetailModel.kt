/*
 * Implements the task details data calls by handing each one to a network service singleton. Task
 * and opportunity reads and the task update go to the task service, company base info goes to the
 * clue service, and follow-up records go to the company service. The model keeps no state, and
 * each call returns the service's Observable unchanged for the caller to schedule and subscribe.
 */
package com.dalvedor.android.biz.customer.company.task.model

import com.dalvedor.android.biz.common.base.BizApplication
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel
import com.dalvedor.android.biz.customer.clue.api.CustomerClueApiService
import com.dalvedor.android.biz.customer.clue.details.detailinfo.model.CompanyBaseDetailInfo
import com.dalvedor.android.biz.customer.company.api.CompanyApiService
import com.dalvedor.android.biz.customer.company.task.api.TaskApiService
import io.reactivex.Observable

/**
 * The task details screen's data through the task, clue and company services.
 */
class TaskDetailModel : DalvedorMvpModel(), ITaskDetailModel {
    /**
     * The context is read from the application on each call, so the model needs no context of its
     * own.
     */
    private val context get() = BizApplication.context

    override fun getTaskDetail(taskID: String): Observable<TaskDetail> =
        TaskApiService.getInstance(context).getTaskDetail(taskID)

    override fun getOpportunityDetail(opportunityId: Int): Observable<OpportunityDetail> =
        TaskApiService.getInstance(context).getTaskOpportunityDetail(opportunityId)

    override fun getClueDetailInfo(pkCompany: String): Observable<CompanyBaseDetailInfo> =
        CustomerClueApiService.getInstance(context).getCompanyBaseInfo(pkCompany)

    override fun updateTask(addTask: AddTask): Observable<Any> =
        TaskApiService.getInstance(context).updateTask(addTask)

    /**
     * The interface allows null values, but the company service takes a non-null map type. The
     * cast only changes the static type, so any null values pass through as they are.
     */
    @Suppress("UNCHECKED_CAST")
    override fun addTracking(params: Map<String, Any?>): Observable<Any> =
        CompanyApiService.getInstance(context).addCompanyFollowUp(params as Map<String, Any>)
}
