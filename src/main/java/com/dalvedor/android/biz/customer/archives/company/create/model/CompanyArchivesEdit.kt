/*
 * Serves as the body of the add and update company calls and as the data of the details call, so
 * one class carries every field of the form. The nested licence and setting objects start
 * non-null, so they can be filled in directly.
 */
package com.dalvedor.android.biz.customer.archives.company.create.model

import com.dalvedor.android.base.http.Model
import com.dalvedor.android.biz.customer.archives.address.model.CustomerArchivesAddress
import com.dalvedor.android.biz.customer.archives.contact.model.CustomerArchivesContacts

/**
 * 公司（商家）档案：证照、经营设置、联系人、地址、简介与忌讳；新建时 customerArchiveID 为 0
 */
class CompanyArchivesEdit : Model() {
    var customerArchiveID = 0
    var pkRealCompany = ""
    var companyLicense = CompanyLicense()
    var companySetting = CompanySetting()
    var contacts: List<CustomerArchivesContacts> = ArrayList()
    var addresses: List<CustomerArchivesAddress> = ArrayList()
    var description = ""
    var tabooDescription = ""

    /** 营业执照与法人信息；checkStatus 大于 0 表示证照已认证 */
    class CompanyLicense : Model() {
        var company = ""
        var creditCode = ""
        var registerCode = ""
        var organizationCode = ""
        var legalPersonName = ""
        var legalPersonIDCardNumber = ""
        var legalPersonIDCardFontImage = ""
        var legalPersonIDCardReverseImage = ""
        var businessLicenseImage = ""
        /**
         * The local fields hold device file paths still to be uploaded. After the upload, the
         * presenter writes each returned server path into the matching field without the prefix.
         */
        var localLegalPersonIDCardFontImage = ""
        var localLegalPersonIDCardReverseImage = ""
        var localBusinessLicenseImage = ""
        var checkStatus = 0
    }

    /** 组织层级、客户分类、经营模式（2、3 有加盟公司）、营业开始时间、门店与员工数 */
    class CompanySetting : Model() {
        var organizationLevel = 0
        var companyType = 0
        var operationMode = 0
        var joinedCompanyName = ""
        var businessStartTime = ""
        var realStoreCount = 0
        var realUserCount = 0
    }
}
