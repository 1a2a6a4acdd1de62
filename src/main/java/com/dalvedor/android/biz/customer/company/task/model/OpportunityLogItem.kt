/*
 * Groups one log line with the orders and files that belong to it, reusing the nested classes of
 * the opportunity model.
 */
package com.dalvedor.android.biz.customer.company.task.model

/**
 * 商机日志列表的一行：日志与它的订单、附件
 */
class OpportunityLogItem {
    var logType: Int = 0
    var createTime: String = ""
    var description: String = ""
    var orders: List<OpportunityDetail.OpportunityOrder> = emptyList()
    var files: List<OpportunityDetail.OpportunityFile> = emptyList()
}
