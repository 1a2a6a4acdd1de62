/*
 * The view side of the mini-program editor: the presenter shows progress and errors through it and
 * reports whether the account save or the disqualification note succeeded.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.smallprogram.edit.view

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView
import com.dalvedor.android.biz.office.specialtask.thiz.smallprogram.edit.presenter.SpecialTaskSmallProgramEditListener

/**
 * A task's mini-program account information and disqualification note.
 */
interface SpecialTaskSmallProgramEditView : IDalvedorMvpView<SpecialTaskSmallProgramEditListener> {
    fun showProgress(message: String)
    fun showError(message: String?)
    fun showSubmitSuccess()
    fun showDisqualificationSubmitSuccess()
}
