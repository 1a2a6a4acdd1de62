/*
 * Holds one WeChat friend record for an employee. Every field starts as an empty string or zero.
 */
package com.dalvedor.android.biz.customer.company.contact.model

/**
 * 与公司员工的一条微信好友记录（userWeixinRecordID 为 0 表示尚未保存）：状态说明、记录人与时间
 */
class CompanyEmployeeWechatRecords {
    var userWeixinRecordID: Int = 0
    var pkUser: String = ""
    var description: String = ""
    var dalvedorUserID: Int = 0
    var dalvedorUserName: String = ""
    var createTime: String = ""
}
