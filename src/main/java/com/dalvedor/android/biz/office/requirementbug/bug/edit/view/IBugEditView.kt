/*
 * Declares what the bug form's presenter can push to the screen: the mode, a prefilled
 * description, the option lists for product, module and version, a loaded bug, and the outcomes of
 * loading and saving. The last two methods let the host activity forward its result and destroy
 * callbacks to the view.
 */
package com.dalvedor.android.biz.office.requirementbug.bug.edit.view

import android.content.Intent
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView
import com.dalvedor.android.biz.office.api.model.DalvedorProduct
import com.dalvedor.android.biz.office.requirementbug.bug.edit.model.BugDetails
import com.dalvedor.android.biz.office.requirementbug.bug.edit.presenter.IBugEditEventListener
import com.dalvedor.android.biz.office.requirementbug.model.ProductModule
import com.dalvedor.android.biz.office.requirementbug.model.ProductVersion

/**
 * The bug form: 17 add, 18 edit, 19 details.
 */
interface IBugEditView : IDalvedorMvpView<IBugEditEventListener> {
    fun setEditType(type: Int)
    fun setDescription(description: String)
    fun setDalvedorProductData(data: List<DalvedorProduct>)
    fun setProductModuleData(data: List<ProductModule>)
    fun setProductVersionData(data: List<ProductVersion>)
    fun setBugDetailsData(data: BugDetails)
    fun fetchBugDetailsFailure(e: RespException)
    fun addOrUpdateBugSuccess()
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    fun onDestroy()
}
