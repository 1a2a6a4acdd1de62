/*
 * Calls the special task form receives: filling it from create params or from an existing task,
 * progress and errors, the success of add, cancel and notice update, a new track entry, the notice
 * being read, and activity results passed through.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.edit.view

import android.content.Intent
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView
import com.dalvedor.android.biz.office.api.model.SpecialTaskCreateParams
import com.dalvedor.android.biz.office.specialtask.thiz.edit.model.SpecialTaskEdit
import com.dalvedor.android.biz.office.specialtask.thiz.edit.presenter.SpecialTaskEditEventListener

/**
 * The special task form.
 */
interface SpecialTaskEditView : IDalvedorMvpView<SpecialTaskEditEventListener> {
    fun showCreateParams(params: SpecialTaskCreateParams)
    fun showSpecialTaskEdit(specialTaskEdit: SpecialTaskEdit)
    fun showProgress(message: String)
    fun showError(message: String?)
    fun onAddSuccess()
    fun onCancelSuccess()
    fun onUpdateTaskNoticeSuccess()
    fun showTaskTrack(track: SpecialTaskEdit.TaskTrack)
    fun onNoticeUpdated()
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
