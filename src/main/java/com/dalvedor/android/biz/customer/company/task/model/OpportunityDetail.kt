/*
 * Holds one opportunity with its stage, note and estimates, plus three flat lists: logs, files and
 * orders. Files and orders are not nested inside their log; they point back to it through
 * opportunityLogID, so a log's attachments and orders are found by matching that ID. Every class
 * here is Serializable, so the whole object can go into an Intent extra.
 */
package com.dalvedor.android.biz.customer.company.task.model

import java.math.BigDecimal

/**
 * 任务关联的商机：阶段、备注、预计成交，以及它的日志、附件与订单
 */
class OpportunityDetail : java.io.Serializable {
    var opportunityID: Int = 0
    var status: Int = 0
    var remark: String = ""
    var estimatePeriod: String = ""
    var estimateTradeAmount: BigDecimal = BigDecimal.ZERO
    var estimateVipQuota: Int = 0
    var estimateBusiness: String = ""
    var logs: List<OpportunityLog> = emptyList()
    var files: List<OpportunityFile> = emptyList()
    var orders: List<OpportunityOrder> = emptyList()

    /** 商机日志的一条 */
    class OpportunityLog : java.io.Serializable {
        var opportunityLogID: Int = 0
        var logType: Int = 0
        var createTime: String = ""
        var description: String = ""
    }

    /** 日志的附件 */
    class OpportunityFile : java.io.Serializable {
        var opportunityLogID: Int = 0
        var fileName: String = ""
        var filePath: String = ""
    }

    /** 日志关联的订单 */
    class OpportunityOrder : java.io.Serializable {
        var opportunityLogID: Int = 0
        var dalvedorOrderID: Int = 0
        var dalvedorUserName: String = ""
        var payAmount: BigDecimal = BigDecimal.ZERO
        var tradeTime: String = ""
    }
}
