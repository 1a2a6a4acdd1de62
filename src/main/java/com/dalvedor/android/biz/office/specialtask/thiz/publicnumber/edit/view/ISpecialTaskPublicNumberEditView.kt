/*
 * The view side of the official-account editor: the presenter calls updateSpecialTaskSuccess after
 * a save, and the activity passes its results on through onActivityResult.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.publicnumber.edit.view

import android.content.Intent
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView
import com.dalvedor.android.biz.office.specialtask.thiz.publicnumber.edit.presenter.ISpecialTaskPublicNumberEditEventListener

/**
 * A task's official-account information.
 */
interface ISpecialTaskPublicNumberEditView : IDalvedorMvpView<ISpecialTaskPublicNumberEditEventListener> {
    fun updateSpecialTaskSuccess()
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
