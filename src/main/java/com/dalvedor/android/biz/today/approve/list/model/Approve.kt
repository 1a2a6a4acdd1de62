/*
 * One page of the approval list: the page's rows plus totalCount, which ApproveManagementActivity
 * compares with the rows it holds to decide whether to load more.
 */
package com.dalvedor.android.biz.today.approve.list.model

import java.io.Serializable

/** One page of approvals (api/Approve/GetApproveManagementList). */
class Approve(
    var approveList: MutableList<ApproveModel> = mutableListOf(),
    var totalCount: Int = 0
) : Serializable {

    /** summaryList holds the label/value pairs the list joins into summary. */
    class ApproveModel(
        var approveRecordID: Int = 0,
        var approveType: Int = 0,
        var status: Int = 0,
        var createrName: String = "",
        var createTime: String = "",
        var approverName: String = "",
        var approveTime: String = "",
        var summary: String = "",
        var summaryList: MutableList<Summary> = mutableListOf(),
        var vipEndTime: String = ""
    ) : Serializable {
        /**
         * One label and value of an approval's summary; the list activity builds summary from
         * these before showing the row.
         */
        class Summary(var label: String = "", var value: String = "") : Serializable
    }
}
