/*
 * Declares what the presenter drives on the details screen: showing a loaded order or its failure,
 * updating follow-ups in place, and passing on activity results and teardown.
 */
package com.dalvedor.android.biz.office.workorder.details.thiz.view

import android.content.Intent
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView
import com.dalvedor.android.biz.office.workorder.details.thiz.model.WorkOrderDetails
import com.dalvedor.android.biz.office.workorder.details.thiz.presenter.IWorkOrderDetailsEventListener

/**
 * The work order details screen.
 */
interface IWorkOrderDetailsView : IDalvedorMvpView<IWorkOrderDetailsEventListener> {
    fun setData(data: WorkOrderDetails)
    fun onFailure(e: RespException)
    /**
     * isAdd tells whether the track is being added, and the presenter only ever passes true.
     */
    fun updateWorkOrderTrack(isAdd: Boolean, data: WorkOrderDetails.WorkOrderTrack)
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    fun onDestroy()
}
