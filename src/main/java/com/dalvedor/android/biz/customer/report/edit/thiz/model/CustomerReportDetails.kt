/*
 * Serializable report as loaded for the edit screen. The screen names the status codes: -2
 * invalid, 1 awaiting review, 2 reported, 3 deal closed, 4 expired. Any other code shows blank.
 * reportTrackList opens on the track screen, and ReportBusiness supplies the business options.
 */
package com.dalvedor.android.biz.customer.report.edit.thiz.model

import java.io.Serializable

/**
 * 一条客户报备：公司、业务、联系人、状态与处理记录
 */
class CustomerReportDetails : Serializable {
    var customerReportID: Int = 0
    var pkCompany: String = ""
    var company: String = ""
    var reportBusinessID: Int = 0
    var reportBusiness: String = ""
    var contactName: String = ""
    var contactCellphone: String = ""
    var remark: String = ""
    var status: Int = 0
    var dalvedorUserID: Int = 0
    var dalvedorUserName: String = ""
    var createTime: String = ""
    var reportTrackList: MutableList<ReportTrack> = mutableListOf()

    class ReportBusiness : Serializable {
        var reportBusinessID: Int = 0
        var reportBusinessName: String = ""
    }

    class ReportTrack : Serializable {
        var content: String = ""
        var dalvedorUserName: String = ""
        var createTime: String = ""
    }
}
