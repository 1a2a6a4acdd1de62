package com.dalvedor.android.biz.customer.clue.constants

import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.opportunity.constants.OpportunityLabels
import com.dalvedor.android.biz.widget.select.model.Options

/**
 * 线索的固定筛选项：状态、来源、任务状态、分类，以及报价业务
 */
object ClueFilterOptions {
    private val statusNames = linkedMapOf(
        0 to "未跟进", 1 to "跟进中", 2 to "已联系", 3 to "已转商机", 4 to "已取消", 5 to "重复", 6 to "无效"
    )
    private val sourceNames = linkedMapOf(
        1 to "注册", 2 to "门店到访", 3 to "生意网", 4 to "400电话", 5 to "未登录", 6 to "删除账号", 7 to "引荐", 8 to "手动添加"
    )

    fun getStatusName(status: Int): String = statusNames[status] ?: ""

    fun getStatusColor(status: Int): Int = when (status) {
        0 -> R.color.color_f44_red
        1, 2 -> R.color.color_07c_blue
        3 -> R.color.color_base_text4
        else -> R.color.color_base_text3
    }

    fun getSourceName(source: Int): String = sourceNames[source] ?: ""

    /** 状态筛选：未跟进、跟进中、已联系可多选 */
    fun getStatusOptions(): MutableList<Options> = statusNames.filterKeys { it <= 2 }.map { Options(it.value, it.key) }.toMutableList()

    /** 报价业务 */
    fun getQuoteBusinessOptions(): MutableList<Options> =
        listOf("个人房源", "手机示例", "微站", "小程序", "VR相机", "企业网站", "软件冠名").mapIndexed { i, s -> Options(s, i + 1) }.toMutableList()

    object ClueLogTypes {
        @JvmStatic
        fun getSourceOptions(): MutableList<Options> = sourceNames.map { Options(it.value, it.key) }.toMutableList()

        /** 任务状态：有任务（1）、无任务（0）、任务逾期（2） */
        @JvmStatic
        fun getTaskOptions(): MutableList<Options> = mutableListOf(Options("有任务", 1), Options("无任务", 0), Options("任务逾期", 2))

        @JvmStatic
        fun getClassifyOptions(): MutableList<Options> = OpportunityLabels.INSTANCE.getClassifyList().toMutableList()

        @JvmStatic
        fun getStatusText(status: Int): String = getStatusName(status)

        @JvmStatic
        fun getStatusColor(status: Int): Int = ClueFilterOptions.getStatusColor(status)
    }
}
