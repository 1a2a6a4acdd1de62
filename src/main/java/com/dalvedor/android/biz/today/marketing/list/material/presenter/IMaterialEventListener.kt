package com.dalvedor.android.biz.today.marketing.list.material.presenter

import com.dalvedor.android.base.mvp.MvpEventListener

/** What a material page asks of its presenter. */
interface IMaterialEventListener : MvpEventListener {
    fun getTaskTimeListEvent(departmentID: Int)

    fun getMaterialListEvent(params: Map<String, Any>)

    fun materialEventEvent(params: Map<String, Any>)
}
