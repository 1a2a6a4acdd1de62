package com.dalvedor.android.biz.office.api.model

import com.dalvedor.android.R
import com.dalvedor.android.biz.widget.select.model.Options

/**
 * The choices of the requirement and bug forms and lists. Each call gives a new list, as callers
 * mark and remove items. A status option's tag is the colour resource its text is drawn in.
 */
object OptionsProvider {

    /** Who asks for a requirement: 0 the customer's contacts, 1 the user. */
    val options: MutableList<Options>
        get() = mutableListOf(Options("客户", 0), Options("本人", 1))

    /** Requirement statuses; 4 is a repeat of another requirement. */
    fun requirementStatusOptions(): MutableList<Options> = mutableListOf(
        Options("待评审", 1, R.color.color_fb0_yellow, false),
        Options("处理中", 2, R.color.color_07f_blue, false),
        Options("已完成", 3, R.color.color_0b8_green, false),
        Options("重复", 4, R.color.color_999_gray, false),
        Options("已拒绝", 5, R.color.color_f22_red, false)
    )

    fun getStatusOptions(): MutableList<Options> = requirementStatusOptions()

    fun statusOptions(): MutableList<Options> = requirementStatusOptions()

    /** Bug statuses; 7 closes the bug, 8 turns it into a requirement. */
    fun bugStatusOptions(): MutableList<Options> = mutableListOf(
        Options("待处理", 1, R.color.color_fb0_yellow, false),
        Options("处理中", 2, R.color.color_07f_blue, false),
        Options("已解决", 3, R.color.color_0b8_green, false),
        Options("重复", 4, R.color.color_999_gray, false),
        Options("无法重现", 5, R.color.color_999_gray, false),
        Options("设计如此", 6, R.color.color_999_gray, false),
        Options("已关闭", 7, R.color.color_0b8_green, false),
        Options("转换需求", 8, R.color.color_f22_red, false)
    )

    /** Priorities, 1 the most urgent. */
    fun priOptions(): MutableList<Options> =
        mutableListOf(Options("紧急", 1), Options("高", 2), Options("中", 3), Options("低", 4))

    fun getPriorityOptions(): MutableList<Options> = priOptions()

    fun getSourceOptions(): MutableList<Options> =
        mutableListOf(Options("客户反馈", 1), Options("内部提出", 2), Options("市场调研", 3))

    fun getClassifyOptions(): MutableList<Options> =
        mutableListOf(Options("新功能", 1), Options("功能优化", 2), Options("界面优化", 3), Options("其他", 4))
}
