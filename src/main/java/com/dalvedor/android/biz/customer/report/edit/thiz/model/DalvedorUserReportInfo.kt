/*
 * On the edit screen, the contact fields fill only empty inputs, and reportCount is shown as the
 * valid reports.
 */
package com.dalvedor.android.biz.customer.report.edit.thiz.model

import java.io.Serializable

/**
 * 公司在报备中心的信息：联系人与已有的有效报备数
 */
class DalvedorUserReportInfo : Serializable {
    var contactName: String = ""
    var contactCellphone: String = ""
    var reportCount: Int = 0
}
