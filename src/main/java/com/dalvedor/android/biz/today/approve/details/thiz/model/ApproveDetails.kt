package com.dalvedor.android.biz.today.approve.details.thiz.model

import java.io.Serializable

/** One approval with its process (api/Approve/GetApproveDetails). */
class ApproveDetails(
    var approveRecordID: Int = 0,
    var approveNO: String = "",
    var approveType: Int = 0,
    var status: Int = 0,
    var disposeStatus: Int = 0,
    var creater: Int = 0,
    var createrName: String = "",
    var createTime: String = "",
    var approver: Int = 0,
    var approverName: String = "",
    var approveTime: String = "",
    var secondApprover: Int = 0,
    var secondApproverName: String = "",
    var summary: String = "",
    var sourceData: String = "",
    var processes: MutableList<Process> = mutableListOf()
) : Serializable {
    /** One step: who did what, when, with what comment. */
    class Process(
        var operatorName: String = "",
        var operateName: String = "",
        var description: String = "",
        var createTime: String = ""
    ) : Serializable
}
