package com.dalvedor.android.biz.office.requirementbug.requirement.edit.model

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel
import com.dalvedor.android.biz.model.Contacts
import com.dalvedor.android.biz.office.api.model.DalvedorProduct
import com.dalvedor.android.biz.office.requirementbug.model.ProductModule
import io.reactivex.Observable

/**
 * The requirement form's data: products and their modules, the colleagues in charge of them, the
 * requirement, saving it and the e-mail notice.
 */
interface IRequirementEditModel : IDalvedorMvpModel {
    fun loadDalvedorProducts(): Observable<List<DalvedorProduct?>>
    fun loadProductAssignedUsers(): Observable<List<Contacts>>
    fun loadProductModules(productId: Int): Observable<List<ProductModule?>>
    fun loadRequirementDetails(requirementId: Int): Observable<RequirementDetails>
    fun submitRequirement(params: Map<String, Any>): Observable<Any>
    /** Sends the e-mail notice of a saved requirement. */
    fun saveRequirement(params: Map<String, Any>): Observable<Any>
}
