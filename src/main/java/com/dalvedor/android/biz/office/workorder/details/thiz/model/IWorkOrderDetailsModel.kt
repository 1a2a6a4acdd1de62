package com.dalvedor.android.biz.office.workorder.details.thiz.model

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel
import io.reactivex.Observable

/**
 * A work order and what its handler does with it.
 */
interface IWorkOrderDetailsModel : IDalvedorMvpModel {
    fun getWorkOrderDetails(id: Int): Observable<WorkOrderDetails>
    fun acceptWorkOrder(params: Map<String, Any>): Observable<Any>
    fun updateWorkOrderStatus(params: Map<String, Any>): Observable<Any>
    fun evaluateWorkOrder(params: Map<String, Any>): Observable<Any>
}
