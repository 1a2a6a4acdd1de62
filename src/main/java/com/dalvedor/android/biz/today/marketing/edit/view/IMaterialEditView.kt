/*
 * Declares the material editor's view: filling it from a group JSON and a possibly null material,
 * taking forwarded activity results, confirming a save, asking before leaving, and showing
 * messages.
 */
package com.dalvedor.android.biz.today.marketing.edit.view

import android.content.Intent
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView
import com.dalvedor.android.biz.today.marketing.edit.mvp.IMaterialEditEventListener
import com.dalvedor.android.biz.today.marketing.list.material.model.Material

interface IMaterialEditView : IDalvedorMvpView<IMaterialEditEventListener> {
    fun setMaterialData(groupJson: String?, material: Material.MaterialModel?)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun editSuccess()

    fun showExitTipsDialog()

    fun showMessage(msg: String?)
}
