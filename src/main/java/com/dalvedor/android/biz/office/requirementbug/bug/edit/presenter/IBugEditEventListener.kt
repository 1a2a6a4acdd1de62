package com.dalvedor.android.biz.office.requirementbug.bug.edit.presenter

import com.dalvedor.android.base.mvp.MvpEventListener

/**
 * What the bug form asks of its presenter.
 */
interface IBugEditEventListener : MvpEventListener {
    fun loadProductList()
    fun loadProductModuleList(productId: Int)
    fun loadProductVersionList(productId: Int)
    fun loadBugDetails()
    fun addOrUpdateBug(params: Map<String, Any>)
}
