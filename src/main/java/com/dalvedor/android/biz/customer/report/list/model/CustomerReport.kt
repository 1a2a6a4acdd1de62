/*
 * Serializable holder for one page of reports plus a total count. The list defaults to empty and
 * the count to 0.
 */
package com.dalvedor.android.biz.customer.report.list.model

import java.io.Serializable

/**
 * 客户报备列表：一页报备与总数
 */
class CustomerReport : Serializable {
    var pagedList: MutableList<CustomerReportModel> = mutableListOf()
    var totalCount: Int = 0

    /**
     * One report row. Its strings default to empty, and its ID and status default to 0, which is
     * none of the listed status codes.
     */
    class CustomerReportModel : Serializable {
        var customerReportID: Int = 0
        var pkCompany: String = ""
        var company: String = ""
        var city: String = ""
        var district: String = ""
        var reportBusiness: String = ""
        var dalvedorUserName: String = ""
        var createTime: String = ""
        /** -2 无效，1 待审核，2 已报备，3 已成交，4 到期 */
        var status: Int = 0
    }
}
