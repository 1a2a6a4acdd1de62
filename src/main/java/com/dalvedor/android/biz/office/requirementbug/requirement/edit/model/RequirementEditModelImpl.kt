/*
 * Implements the requirement form's model. Products, modules, details, the save and the e-mail
 * notice go through RequirementBugApiService, while colleagues are read from the local contacts
 * table. No method here sets a scheduler, so each caller decides which threads the work runs on.
 */
package com.dalvedor.android.biz.office.requirementbug.requirement.edit.model

import com.dalvedor.android.biz.common.base.BizApplication
import com.dalvedor.android.biz.common.mvp.DalvedorMvpModel
import com.dalvedor.android.biz.db.DaoManager
import com.dalvedor.android.biz.model.Contacts
import com.dalvedor.android.biz.office.api.model.DalvedorProduct
import com.dalvedor.android.biz.office.requirementbug.api.RequirementBugApiService
import com.dalvedor.android.biz.office.requirementbug.model.ProductModule
import io.reactivex.Observable

/**
 * Through RequirementBugApiService; the colleagues come from the local contacts table.
 */
class RequirementEditModelImpl : DalvedorMvpModel(), IRequirementEditModel {
    /**
     * Looked up once per model and shared by every call.
     */
    private val service = RequirementBugApiService.getInstance(BizApplication.getContext())

    /**
     * Observable is invariant in its type, so map { it } is needed to re-type the list as one with
     * nullable elements; the items themselves are unchanged.
     */
    override fun loadDalvedorProducts(): Observable<List<DalvedorProduct?>> = service.getDalvedorProductList().map { it }

    /**
     * fromCallable defers the database read until subscription and runs it on the subscriber's
     * scheduler, not at the moment this method is called.
     */
    override fun loadProductAssignedUsers(): Observable<List<Contacts>> =
        Observable.fromCallable { DaoManager.getInstance().daoSession.contactsDao.loadAll() }

    override fun loadProductModules(productId: Int): Observable<List<ProductModule?>> =
        service.getProductModuleList(productId).map { it }

    override fun loadRequirementDetails(requirementId: Int): Observable<RequirementDetails> =
        service.getRequirementDetails(requirementId)

    override fun submitRequirement(params: Map<String, Any>): Observable<Any> = service.addOrUpdateRequirement(params)

    override fun saveRequirement(params: Map<String, Any>): Observable<Any> = service.requirementSendEmail(params)
}
