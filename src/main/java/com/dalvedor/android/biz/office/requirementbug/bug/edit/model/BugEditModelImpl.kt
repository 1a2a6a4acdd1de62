/*
 * Implements the bug form's model. Every read and the save are delegated to the shared
 * RequirementBugApiService, and the last status, priority and assignee are handed to
 * BugFieldSetter so that a later new bug can offer them again.
 */
package com.dalvedor.android.biz.office.requirementbug.bug.edit.model

import com.dalvedor.android.biz.common.base.BizApplication
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel
import com.dalvedor.android.biz.office.api.model.DalvedorProduct
import com.dalvedor.android.biz.office.config.BugFieldSetter
import com.dalvedor.android.biz.office.requirementbug.api.RequirementBugApiService
import com.dalvedor.android.biz.office.requirementbug.model.AssignedUserBug
import com.dalvedor.android.biz.office.requirementbug.model.ProductModule
import com.dalvedor.android.biz.office.requirementbug.model.ProductVersion
import io.reactivex.Observable

/**
 * Through RequirementBugApiService; the values last filled in go to BugFieldSetter.
 */
class BugEditModelImpl : DalvedorMvpModel(), IBugEditModel {
    /**
     * Looked up once when the model is created and shared by all of its calls.
     */
    private val service = RequirementBugApiService.getInstance(BizApplication.getContext())

    /**
     * The model adds nothing to these calls and returns each service Observable as it is.
     */
    override fun getDalvedorProducts(): Observable<List<DalvedorProduct>> = service.getDalvedorProductList()

    override fun getProductModules(productId: Int): Observable<List<ProductModule>> = service.getProductModuleList(productId)

    override fun getProductVersions(productId: Int): Observable<List<ProductVersion>> = service.getProductVersionList(productId)

    override fun getBugDetails(bugId: Int): Observable<BugDetails> = service.getBugDetails(bugId)

    /**
     * The field map goes to the service unchanged, and the service decides from its contents
     * whether this is an add or an update.
     */
    override fun addOrUpdateBug(params: Map<String, Any>): Observable<Any> = service.addOrUpdateBug(params)

    /**
     * Only writes the three values through BugFieldSetter.save; nothing is read back here.
     */
    override fun saveFillDataLast(status: Int, pri: Int, assignedUser: AssignedUserBug) {
        BugFieldSetter.save(status, pri, assignedUser)
    }
}
