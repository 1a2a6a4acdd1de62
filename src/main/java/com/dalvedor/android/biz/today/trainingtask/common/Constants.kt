/*
 * Maps training task codes to their display texts. A code missing from a table looks up as an
 * empty string, so training type 3, which is not in the table, shows as blank.
 */
package com.dalvedor.android.biz.today.trainingtask.common

/**
 * 培训任务的类型、规模、标签和状态文字
 */
object Constants {
    private val TRAINING_TYPES = mapOf(1 to "线上培训", 2 to "上门培训", 4 to "电话培训")
    private val TRAINING_SCALES = mapOf(1 to "1-5人", 2 to "6-20人", 3 to "20人以上")
    private val TRAINING_LABELS = mapOf(1 to "营销获客", 2 to "其他")
    private val TASK_STATUSES = mapOf(-2 to "状态不限", -1 to "无效", 0 to "待审核", 1 to "待培训", 2 to "已培训", 3 to "已评分")

    @JvmStatic
    fun getTrainingTypeText(type: Int) = TRAINING_TYPES[type] ?: ""

    @JvmStatic
    fun getTaskScaleText(scale: Int) = TRAINING_SCALES[scale] ?: ""

    @JvmStatic
    fun getTrainingLabelText(label: Int) = TRAINING_LABELS[label] ?: ""

    @JvmStatic
    fun getTaskStatusText(status: Int) = TASK_STATUSES[status] ?: ""
}
