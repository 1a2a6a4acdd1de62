/*
 * Carries the fields sent when a task is created or edited. Each field defaults to zero, an empty
 * string or an empty list. tags holds tag IDs, and External records what the task belongs to.
 */
package com.dalvedor.android.biz.customer.company.task.model

/**
 * 新建或修改任务时提交的内容
 */
class AddTask(
    var taskID: String = "",
    var priority: Int = 0,
    var isTop: Int = 0,
    var remark: String = "",
    var contactPerson: String = "",
    var contactNumber: String = "",
    var planExecutor: Int = 0,
    var planExecuteTime: String = "",
    var external: External = External(),
    var tags: List<Int> = emptyList()
) {
    /** 任务所属：任务类型与公司（或线索） */
    class External {
        var externalType: Int = 0
        var pkCompany: String = ""
        var clueID: Int = 0
    }
}
