/*
 * Declares what the form's presenter drives: prefilling from launch defaults, filling the choice
 * lists or reporting that their load failed, showing attached media, confirming a submit, and
 * handling activity results.
 */
package com.dalvedor.android.biz.office.workorder.create.view

import android.content.Intent
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView
import com.dalvedor.android.biz.office.api.model.WorkOrderCreateExtra
import com.dalvedor.android.biz.office.workorder.create.model.WorkOrderAttachment
import com.dalvedor.android.biz.office.workorder.create.model.WorkOrderBaseData
import com.dalvedor.android.biz.office.workorder.create.presenter.IWorkOrderCreateEventListener

/**
 * The new-work-order form.
 */
interface IWorkOrderCreateView : IDalvedorMvpView<IWorkOrderCreateEventListener> {
    /**
     * extra is nullable, so the form must cope with opening without defaults.
     */
    fun setDefaultValue(extra: WorkOrderCreateExtra?)
    fun setWorkOrderBaseData(data: WorkOrderBaseData)
    fun onFailureWorkOrderBaseData(e: RespException)
    fun setMediaFileData(list: List<WorkOrderAttachment>)
    fun commitSuccess()
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
