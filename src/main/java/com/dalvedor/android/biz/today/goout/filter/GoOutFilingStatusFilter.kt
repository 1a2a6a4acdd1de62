package com.dalvedor.android.biz.today.goout.filter

import com.dalvedor.android.biz.widget.select.model.Options

/** The states a go-out report can be filtered by: any, pending approval, to complete, done. */
object GoOutFilingStatusFilter {
    @JvmStatic
    fun getFilingTypeOptions(): MutableList<Options> = mutableListOf(
        Options("状态不限", -1, true),
        Options("待审批", 1),
        Options("待完成", 2),
        Options("已完成", 3)
    )
}
