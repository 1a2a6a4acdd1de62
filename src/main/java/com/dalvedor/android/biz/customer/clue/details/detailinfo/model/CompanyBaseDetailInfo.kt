/*
 * Holds a registered company's details in one non-null nested object. The class is open, so
 * RegisterClue can reuse it unchanged.
 */
package com.dalvedor.android.biz.customer.clue.details.detailinfo.model

import java.io.Serializable

/**
 * 注册公司的基本信息（注册线索详情、任务详情）
 */
open class CompanyBaseDetailInfo : Serializable {
    var registerCompanyInfo: RegisterCompanyInfo = RegisterCompanyInfo()

    class RegisterCompanyInfo : Serializable {
        // The only nullable field here.
        var pkCompany: String? = null
        var company: String = ""
        var companyContactor: String = ""
        var companyCellphone: String = ""
        var registerTime: String = ""
        var city: String = ""
        var district: String = ""
    }
}
