/*
 * Calls the details screen receives: the loaded task or a load failure, a new track entry, the
 * results of cancelling, updating the notice and adding a mini-program disqualification, and
 * activity results passed through. SpecialTaskDetailsEventListener is its listener type.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.details.view

import android.content.Intent
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView
import com.dalvedor.android.biz.office.specialtask.thiz.details.presenter.SpecialTaskDetailsEventListener
import com.dalvedor.android.biz.office.specialtask.thiz.edit.model.SpecialTaskEdit

/**
 * A special task's details.
 */
interface ISpecialTaskDetailsView : IDalvedorMvpView<SpecialTaskDetailsEventListener> {
    fun setData(data: SpecialTaskEdit)
    fun onFailure(e: RespException)
    fun updateSpecialTaskTrack(track: SpecialTaskEdit.TaskTrack)
    fun cancelSpecialTask()
    fun updateSpecialTaskNoticeSuccess()
    fun addSmallProgramDisqualification()
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
