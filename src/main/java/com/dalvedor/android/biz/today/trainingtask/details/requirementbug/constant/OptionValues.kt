package com.dalvedor.android.biz.today.trainingtask.details.requirementbug.constant

import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.widget.select.model.Options

/**
 * Status names of linked bugs and requirements, each with the colour it shows in (the tag).
 */
object OptionValues {
    @JvmStatic
    fun getBugStatusList() = mutableListOf(
        Options("已激活", 1, R.color.color_f44_red, false),
        Options("已解决", 2, R.color.colorPrimary, false),
        Options("已关闭", 3, R.color.color_base_text3, false)
    )

    @JvmStatic
    fun getRequirementStatusList() = mutableListOf(
        Options("草稿", 0, R.color.color_base_text3, false),
        Options("已激活", 1, R.color.color_f44_red, false),
        Options("已变更", 2, R.color.color_base_text4, false),
        Options("已关闭", 3, R.color.color_base_text3, false)
    )
}
