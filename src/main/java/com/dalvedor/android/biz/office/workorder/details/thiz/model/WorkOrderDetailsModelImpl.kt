/*
 * Serves the details screen's four calls by handing each one straight to the like-named
 * WorkOrderApiService method. It adds no caching or mapping of its own.
 */
package com.dalvedor.android.biz.office.workorder.details.thiz.model

import com.dalvedor.android.biz.common.base.BizApplication
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel
import com.dalvedor.android.biz.office.workorder.api.WorkOrderApiService
import io.reactivex.Observable

/**
 * Through WorkOrderApiService.
 */
class WorkOrderDetailsModelImpl : DalvedorMvpModel(), IWorkOrderDetailsModel {
    /**
     * Fetched once per model instance, using the application context.
     */
    private val service = WorkOrderApiService.getInstance(BizApplication.getContext())

    override fun getWorkOrderDetails(id: Int): Observable<WorkOrderDetails> = service.getWorkOrderDetails(id)

    override fun acceptWorkOrder(params: Map<String, Any>): Observable<Any> = service.acceptWorkOrder(params)

    override fun updateWorkOrderStatus(params: Map<String, Any>): Observable<Any> = service.updateWorkOrderStatus(params)

    override fun evaluateWorkOrder(params: Map<String, Any>): Observable<Any> = service.evaluateWorkOrder(params)
}
