/*
 * Lists the requests the requirement form sends to its presenter: the product list, one product's
 * modules, the colleagues, loading the requirement, and saving the field map the form builds.
 */
package com.dalvedor.android.biz.office.requirementbug.requirement.edit.presenter

import com.dalvedor.android.base.mvp.MvpEventListener
import com.dalvedor.android.base.mvp.Releasable

/**
 * What the requirement form asks of its presenter.
 */
interface RequirementEditListener : MvpEventListener, Releasable {
    fun getDalvedorProduct()
    fun getProductModule(productId: Int)
    fun getProductAssignedUser()
    fun addOrUpdateRequirement(params: Map<String, Any>)
    fun getRequirementDetails()
}
