package com.dalvedor.android.biz.office.requirementbug.bug.edit.model

import com.dalvedor.android.biz.common.mvp.IDalvedorMvpModel
import com.dalvedor.android.biz.office.api.model.DalvedorProduct
import com.dalvedor.android.biz.office.requirementbug.model.AssignedUserBug
import com.dalvedor.android.biz.office.requirementbug.model.ProductModule
import com.dalvedor.android.biz.office.requirementbug.model.ProductVersion
import io.reactivex.Observable

/**
 * The bug form's data: products, their modules and versions, the bug, saving it, and the values
 * last filled in.
 */
interface IBugEditModel : IDalvedorMvpModel {
    fun getDalvedorProducts(): Observable<List<DalvedorProduct>>
    fun getProductModules(productId: Int): Observable<List<ProductModule>>
    fun getProductVersions(productId: Int): Observable<List<ProductVersion>>
    fun getBugDetails(bugId: Int): Observable<BugDetails>
    fun addOrUpdateBug(params: Map<String, Any>): Observable<Any>
    fun saveFillDataLast(status: Int, pri: Int, assignedUser: AssignedUserBug)
}
