/*
 * Declares what the requirement form's presenter pushes back to it: the mode, a prefilled
 * description, option lists for products, modules and colleagues, a loaded requirement, and the
 * outcomes of loading and saving. showError covers a failed load and replaces the form with an
 * error state, while showErrorMessage only shows text.
 */
package com.dalvedor.android.biz.office.requirementbug.requirement.edit.view

import com.dalvedor.android.base.http.exception.ApiException
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView
import com.dalvedor.android.biz.model.Contacts
import com.dalvedor.android.biz.office.api.model.DalvedorProduct
import com.dalvedor.android.biz.office.requirementbug.model.ProductModule
import com.dalvedor.android.biz.office.requirementbug.requirement.edit.model.RequirementDetails
import com.dalvedor.android.biz.office.requirementbug.requirement.edit.presenter.RequirementEditListener

/**
 * The requirement form: 17 add, 18 edit, 19 details.
 */
interface IRequirementEditView : IDalvedorMvpView<RequirementEditListener> {
    fun setType(type: Int)
    fun setDescription(description: String)
    fun showProducts(data: List<DalvedorProduct?>)
    fun showProductModules(data: List<ProductModule?>)
    fun showContacts(data: List<Contacts>)
    fun showRequirementDetails(data: RequirementDetails)
    fun showError(e: ApiException)
    fun showErrorMessage(message: String)
    fun onSaveSuccess()
    fun dismissLoading()
}
