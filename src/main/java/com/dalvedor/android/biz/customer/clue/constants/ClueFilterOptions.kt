/*
 * Lookup tables that turn clue status, source, priority, task type and task status codes into
 * display text, colours and selectable Options lists. Each table is an insertion-ordered map, so
 * option lists come out in the order written. Every list getter builds a fresh MutableList, which
 * the caller can change without touching the tables. The nested ClueLogTypes exposes the same
 * tables to Java as static methods.
 */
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

    /**
     * Codes outside 0 to 6 return an empty string rather than null.
     */
    fun getStatusName(status: Int): String = statusNames[status] ?: ""

    /**
     * Code 0 is red, 1 and 2 share blue, and 3 uses text4. Codes 4, 5 and 6, like any unknown
     * code, fall to text3.
     */
    fun getStatusColor(status: Int): Int = when (status) {
        0 -> R.color.color_f44_red
        1, 2 -> R.color.color_07c_blue
        3 -> R.color.color_base_text4
        else -> R.color.color_base_text3
    }

    /**
     * Codes outside 1 to 8 return an empty string.
     */
    fun getSourceName(source: Int): String = sourceNames[source] ?: ""

    /** 状态筛选：未跟进、跟进中、已联系可多选 */
    fun getStatusOptions(): MutableList<Options> = statusNames.filterKeys { it <= 2 }.map { Options(it.value, it.key) }.toMutableList()

    /** 报价业务 */
    fun getQuoteBusinessOptions(): MutableList<Options> =
        listOf("个人房源", "手机示例", "微站", "小程序", "VR相机", "企业网站", "软件冠名").mapIndexed { i, s -> Options(s, i + 1) }.toMutableList()

    private val priorityNames = linkedMapOf(1 to "A类", 2 to "B类", 3 to "C类", 4 to "D类")
    private val externalTypeNames = linkedMapOf(1 to "客户跟进", 2 to "客户培训", 3 to "售后服务", 4 to "客户续费")
    private val taskStatusNames = linkedMapOf(0 to "待处理", 1 to "已完成", 2 to "取消中", 3 to "无效")

    /** 任务优先级：A 到 D 类（1 到 4） */
    fun getPriorityOptions(): MutableList<Options> = priorityNames.map { Options(it.value, it.key) }.toMutableList()

    /**
     * Returns the same list as getPriorityOptions, under a second name.
     */
    fun getPriorities(): MutableList<Options> = getPriorityOptions()

    /**
     * Unlike the other name lookups, an unknown priority such as 0 yields 无 instead of an empty
     * string.
     */
    fun getPriorityName(priority: Int): String = priorityNames[priority] ?: "无"

    /** 任务置顶：是（1）、否（0） */
    fun getTopOptions(): MutableList<Options> = mutableListOf(Options("是", 1), Options("否", 0))

    /** 任务类型 */
    fun getExternalTypes(): MutableList<Options> = externalTypeNames.map { Options(it.value, it.key) }.toMutableList()

    fun getExternalTypeName(type: Int): String = externalTypeNames[type] ?: ""

    /** 任务状态：待处理（0）、已完成（1）、取消中（2）、无效（3） */
    fun getTaskStatusName(status: Int): String = taskStatusNames[status] ?: "待处理"

    object ClueLogTypes {
        @JvmStatic
        fun getSourceOptions(): MutableList<Options> = sourceNames.map { Options(it.value, it.key) }.toMutableList()

        /** 任务状态：有任务（1）、无任务（0）、任务逾期（2） */
        @JvmStatic
        fun getTaskOptions(): MutableList<Options> = mutableListOf(Options("有任务", 1), Options("无任务", 0), Options("任务逾期", 2))

        /**
         * Copies the classify list, so callers can change their copy.
         */
        @JvmStatic
        fun getClassifyOptions(): MutableList<Options> = OpportunityLabels.INSTANCE.getClassifyList().toMutableList()

        @JvmStatic
        fun getStatusText(status: Int): String = getStatusName(status)

        /** 任务日志类型：新建、跟进、修改、转交、取消 */
        @JvmStatic
        fun getLogTypeName(logType: Int): String = when (logType) {
            // Log codes 1 to 5 map to text, and anything else, including 0, gives an empty string.
            1 -> "新建"
            2 -> "跟进"
            3 -> "修改"
            4 -> "转交"
            5 -> "取消"
            else -> ""
        }

        /**
         * Delegates to the outer getStatusColor, so there is only one colour mapping.
         */
        @JvmStatic
        fun getStatusColor(status: Int): Int = ClueFilterOptions.getStatusColor(status)
    }
}
