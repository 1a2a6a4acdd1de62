/*
 * Gives the visit-plan screens typed RxJava access to the remote visit-plan endpoints. Each method
 * forwards its arguments to the matching VisitPlanApi call and flatMaps the raw response through
 * the inherited convert, so callers get an Observable of the model type. Edit, relate, approve and
 * accompany calls first turn their argument into a body with the inherited createRequestBody; the
 * others pass values or maps straight through. One shared instance is built lazily and reused.
 */
package com.dalvedor.android.biz.today.visitplan.api

import android.content.Context
import com.dalvedor.android.base.http.DalvedorClient
import com.dalvedor.android.biz.common.api.BaseApiService
import com.dalvedor.android.biz.today.api.model.ApproveSource
import com.dalvedor.android.biz.today.visitplan.details.model.VisitCustomerDetails
import com.dalvedor.android.biz.today.visitplan.details.widget.relatetask.VisitCustomerRelateTask
import com.dalvedor.android.biz.today.visitplan.plan.list.model.VisitPlan
import com.dalvedor.android.biz.today.visitplan.plan.map.model.CompanyMonthActive
import com.dalvedor.android.biz.today.visitplan.plan.map.model.VisitPlanMap
import io.reactivex.Observable

/**
 * The constructor is private, so the only way to get an instance is getInstance.
 */
class VisitPlanApiService private constructor(private val api: VisitPlanApi) : BaseApiService() {

    companion object {
        /**
         * This cache is only read and written inside the synchronized getInstance.
         */
        private var instance: VisitPlanApiService? = null

        /**
         * The lock makes the null check and the creation one step, so concurrent first calls
         * cannot build two services.
         */
        @Synchronized
        fun getInstance(context: Context): VisitPlanApiService {
            // The context is used only on the first call; later calls ignore it and return the
            // cached service.
            if (instance == null) {
                val retrofit = DalvedorClient.getInstance(context).client
                val api = retrofit.create(VisitPlanApi::class.java)
                instance = VisitPlanApiService(api)
            }
            // The value is non-null here because the branch above assigned it under the same lock.
            return instance!!
        }
    }

    /**
     * The date and paging values reach the API unchanged, with no range checks.
     */
    fun getCompanyVisitPlanList(date: String, pageIndex: Int, pageSize: Int): Observable<VisitPlan> {
        return api.getCompanyVisitPlanList(date, pageIndex, pageSize).flatMap { convert(it) }
    }

    fun visitPlanCancel(planID: Int): Observable<Any> {
        return api.visitPlanCancel(planID).flatMap { convert(it) }
    }

    fun visitPlanEdit(visitPlan: VisitPlan.VisitPlanModel): Observable<Any> {
        // The model object becomes the request body here rather than being sent field by field.
        val params = createRequestBody(visitPlan)
        return api.visitPlanEdit(params).flatMap { convert(it) }
    }

    fun checkLeaveLastCompany(): Observable<VisitPlan.VisitPlanModel> {
        return api.checkLeaveLastCompany().flatMap { convert(it) }
    }

    fun getCompanyVisitPlanDetails(planID: Int): Observable<VisitCustomerDetails> {
        return api.getCompanyVisitPlanDetails(planID).flatMap { convert(it) }
    }

    fun getCompanyList(params: Map<String, Any>): Observable<VisitPlan> {
        return api.getCompanyList(params).flatMap { convert(it) }
    }

    fun getCompanyMapList(params: Map<String, Any>): Observable<List<VisitPlanMap>> {
        return api.getCompanyMapList(params).flatMap { convert(it) }
    }

    fun getCompanyMapDetails(planID: Int, pkCompany: String): Observable<VisitPlan.VisitPlanModel> {
        return api.getCompanyMapDetails(planID, pkCompany).flatMap { convert(it) }
    }

    fun getCompletedTasksInWeek(pkCompany: String, planID: Int): Observable<List<VisitCustomerRelateTask>> {
        return api.getCompletedTasksInWeek(pkCompany, planID).flatMap { convert(it) }
    }

    fun relateTask(params: Map<String, Any>): Observable<Any> {
        // The params map is wrapped into a body before sending.
        val map = createRequestBody(params)
        return api.relateTask(map).flatMap { convert(it) }
    }

    fun leaveStore(params: Map<String, Any>): Observable<Any> {
        // The params map is handed over as given, without createRequestBody.
        return api.leaveStore(params).flatMap { convert(it) }
    }

    fun createApproveTask(params: Map<String, Any>): Observable<Any> {
        val map = createRequestBody(params)
        return api.createApproveTask(map).flatMap { convert(it) }
    }

    fun editVisitPlanDetails(params: Map<String, Any>): Observable<Any> {
        val map = createRequestBody(params)
        return api.editVisitPlanDetails(map).flatMap { convert(it) }
    }

    fun getApproveSourceData(approveRecordID: Int): Observable<ApproveSource> {
        return api.getApproveSourceData(approveRecordID).flatMap { convert(it) }
    }

    fun getCompanyMonthActiveData(pkCompany: String): Observable<CompanyMonthActive> {
        return api.getCompanyMonthActiveData(pkCompany).flatMap { convert(it) }
    }

    fun accompanySignInStore(params: Map<String, Any>): Observable<Any> {
        val map = createRequestBody(params)
        // The map is wrapped into a body, as in the other write calls above.
        return api.accompanySignInStore(map).flatMap { convert(it) }
    }

}
