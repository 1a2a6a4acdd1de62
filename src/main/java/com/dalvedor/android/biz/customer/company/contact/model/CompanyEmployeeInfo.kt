/*
 * Holds one company employee account as a flat record. Every field starts as an empty string or
 * zero rather than null, so readers need no null checks on fields that were never set.
 */
package com.dalvedor.android.biz.customer.company.contact.model

/**
 * 公司员工账号：资料、绑定的手机（cellphoneAlias，空为未绑定）、会员状态、备注与最近的微信记录
 */
class CompanyEmployeeInfo {
    var pkUser: String = ""
    var pkCompany: String = ""
    var company: String = ""
    var city: String = ""
    var userName: String = ""
    var cellphone: String = ""
    var cellphoneAlias: String = ""
    var email: String = ""
    var qq: String = ""
    var photoPath: String = ""
    var departmentName: String = ""
    var roleName: String = ""
    var regionName: String = ""
    var groupName: String = ""
    var dalvedorTips: String = ""
    var advancedVipStatus: Int = 0
    var lastWeixinRecordDescription: String = ""
    var lastWeixinRecordDalvedorUserName: String = ""
}
