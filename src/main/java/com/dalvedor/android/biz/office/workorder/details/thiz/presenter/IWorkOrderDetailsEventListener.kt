/*
 * Declares the user actions the details view reports. Each action's description text is sent with
 * the request the presenter builds from it.
 */
package com.dalvedor.android.biz.office.workorder.details.thiz.presenter

import com.dalvedor.android.base.mvp.MvpEventListener
import com.dalvedor.android.biz.office.workorder.details.thiz.model.WorkOrderDetails

/**
 * What the details screen asks of its presenter.
 */
interface IWorkOrderDetailsEventListener : MvpEventListener {
    fun retry()
    fun acceptWorkOrderEvent(description: String)
    fun submitSolveNote(note: String, description: String)
    fun submitEvaluates(description: String, evaluates: List<WorkOrderDetails.WorkOrderEvaluate>)
}
