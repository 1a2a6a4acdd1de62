/*
 * Holds the server's answer to matchRegisterCompany: a matchCode plus up to two physical companies
 * and two archives. All four are nullable, so readers must check each one for null whichever code
 * arrives. The nested models are plain field holders filled by parsing, with isSelect added for
 * list state.
 */
package com.dalvedor.android.biz.today.storevisit.companyrelate.relate.model

import com.dalvedor.android.base.http.Model

/**
 * 关联注册公司的匹配结果：matchCode 0 已关联；1 两家物理公司需合并；2 两份档案需合并；3 物理公司和档案都需合并。
 * 门店所在的物理公司及其档案在前，注册公司（客户）一方的在后。
 */
class RegisterCompanyMatch : Model() {
    var matchCode: Int = 0
    var realCompany: RealCompany? = null
    var customerRealCompany: RealCompany? = null
    var realCompanyArchive: Archive? = null
    var customerArchive: Archive? = null

    /** 物理公司（以其主门店展示） */
    class RealCompany : Model() {
        var pkRealCompany: String = ""
        var realCompanyName: String = ""
        var storeImagePath: String = ""
        /** 门店数 */
        var count: Int = 0
        var storeAddress: String = ""
        var contactor: String = ""
        var cellphone: String = ""
        var joinedCompany: String = ""
        /** 1：正常营业 */
        var storeStatus: Int = 0
        var realSoftwareName: String = ""
        /** 列表中是否选中（本地） */
        var isSelect: Boolean = false
    }

    /** 客户档案 */
    class Archive : Model() {
        var customerArchiveID: Int = 0
        var name: String = ""
        var businessLicenseImage: String = ""
        var registerCode: String = ""
        var legalPersonName: String = ""
        var contactName: String = ""
        var cellphone: String = ""
        /** 列表中是否选中（本地） */
        var isSelect: Boolean = false
    }
}
