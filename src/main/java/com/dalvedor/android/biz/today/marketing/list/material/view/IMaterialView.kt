/*
 * The contract a material page offers its presenter: hand over its root view, take menu data, task
 * days and material pages, report failures, and act on one material by id.
 */
package com.dalvedor.android.biz.today.marketing.list.material.view

import android.view.View
import com.dalvedor.android.base.http.exception.RespException
import com.dalvedor.android.biz.common.mvp.IDalvedorMvpView
import com.dalvedor.android.biz.today.marketing.list.material.model.Material
import com.dalvedor.android.biz.today.marketing.list.material.presenter.IMaterialEventListener
import com.dalvedor.android.biz.widget.select.model.Options

/** One page of materials (today's tasks, or the library with its kinds). */
interface IMaterialView : IDalvedorMvpView<IMaterialEventListener> {
    /**
     * May be null, so a caller must check it before adding it to a container.
     */
    fun getView(): View?

    fun setTabOrMenuData(type: Int, materialGroupListJson: String)

    /**
     * The list may be null, so an implementation has to handle a missing task-day list.
     */
    fun setTaskTimeData(list: List<Options>?)

    fun refresh()
    fun getRequestSeq(): Int

    fun fetchData()

    fun setData(data: Material)

    fun onFailure(e: RespException)

    fun deleteMaterialByID(id: Int)

    fun commentMaterialByID(id: Int)

    fun forwardMaterialByID(id: Int)

    fun setForwardTipsVisibility(visibility: Int, unForwardNumber: Int)
}
