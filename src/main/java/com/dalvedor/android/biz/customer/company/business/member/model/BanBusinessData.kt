/*
 * Data for choosing which business accounts to disable. BusinessData is what the list shows, with
 * isSelect as the pick flag. UploadBusinessData carries just the type, version, end time and
 * pkObject of one picked entry for submission.
 */
package com.dalvedor.android.biz.customer.company.business.member.model

import java.io.Serializable

/**
 * 转会员时可禁用的公司业务账号
 */
class BanBusinessData {
    var businessData: List<BusinessData> = emptyList()

    /** 一个业务账号：类型、版本、账号与邮箱、到期时间；isSelect 为已选 */
    class BusinessData : Serializable {
        var type: Int = 0
        var version: Int = 0
        var account: String = ""
        var email: String = ""
        var endTime: String = ""
        var pkObject: String = ""
        // Starts false, so a freshly made entry is unpicked until something sets it.
        var isSelect: Boolean = false
    }

    /** 提交的一个要禁用的业务 */
    class UploadBusinessData(val type: Int, val version: Int, val endTime: String, val pkObject: String)
}
