package com.dalvedor.android.biz.today.todaytask.model

/**
 * One page of my tasks (v2/api/task/query): the rows and the count of all rows that match the filters.
 */
class TodayTaskData(val list: MutableList<TodayTaskModel> = mutableListOf(), val totalCount: Int = 0) {

    class TodayTaskModel(
        val taskID: Int = 0,
        val pkCompany: String = "",
        val company: String = "",
        val city: String? = null,
        val district: String? = null,
        val contactPerson: String? = null,
        val contactNumber: String? = null,
        val remark: String? = null,
        /** 1 to 4: A to D. */
        val priority: Int = 0,
        /** TodayTaskStatus code. */
        val status: Int = 0,
        /** Planned time, "yyyy-MM-dd HH:mm". */
        val planExecuteTime: String = "",
        /** 1 when the task is pinned to the top. */
        val isTop: Int = 0
    )
}
