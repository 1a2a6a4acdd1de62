/*
 * The keyword lookup returns a list of these; the verification screen shows the name and credit
 * code and hands a tapped row back whole.
 */
package com.dalvedor.android.biz.customer.archives.company.verification

import com.dalvedor.android.base.http.Model

/**
 * 营业执照名称查询的一条结果：企业名称与证照号；customerArchiveID 不为 0 时该执照已有公司档案
 */
class ArchivesBusinessLicenseVerification : Model() {
    var company = ""
    var creditCode = ""
    var registerCode = ""
    var organizationCode = ""
    var customerArchiveID = 0
    var pkRealCompany = ""
}
