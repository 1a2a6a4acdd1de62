/*
 * Holds one task as loaded for the details screen. Unlike AddTask, it also carries display fields
 * such as the task code, the executor's name, the status and full tag objects. Its lists default
 * to empty. opportunities holds opportunity IDs, each of which can be passed to
 * getOpportunityDetail.
 */
package com.dalvedor.android.biz.customer.company.task.model

import java.io.Serializable

/**
 * 一个客户任务：任务所属对象（external）、联系人、优先级、计划执行人与时间、置顶、状态、标签、
 * 关联的商机与日志
 */
class TaskDetail {
    var taskID: String = ""
    var taskCode: String = ""
    var external: AddTask.External = AddTask.External()
    var contactPerson: String = ""
    var contactNumber: String = ""
    var priority: Int = 0
    var isTop: Int = 0
    var remark: String = ""
    var planExecutor: Int = 0
    var planExecutorName: String = ""
    var planExecuteTime: String = ""
    var status: Int = 0
    var tags: List<TaskTag> = emptyList()
    var opportunities: List<Int> = emptyList()
    var logs: List<LogsModel> = emptyList()

    /** 任务日志的一条 */
    class LogsModel : Serializable {
        var createTime: String = ""
        var creatorName: String = ""
        var description: String = ""
        var logType: Int = 0
    }
}
