/*
 * Model of a registered company linked to a store visit, as held in
 * `StoreVisitDetails.relatedCompany`. Its strings default to empty, its numbers to zero and the
 * local selection flag to false.
 */
package com.dalvedor.android.biz.today.api.model

import com.dalvedor.android.base.http.Model

/** 注册公司：门店到访所关联的、已注册的客户公司 */
class RegisterCompany : Model() {
    var pkCompany: String = ""
    var company: String = ""
    var pkUser: String = ""
    var city: String = ""
    var district: String = ""
    var companyContactor: String = ""
    var companyCellphone: String = ""
    /** 跟进该公司的员工 */
    var taskDalvedorUserName: String = ""
    var dalvedorLastTrackTime: String = ""
    var createTime: String = ""
    /** 1：该门店主关联的注册公司 */
    var mainRegisterForRealCompanyStore: Int = 0
    /** 0：还没有Kp拜访 */
    var hasKpVisit: Int = 0
    var vipStatus: Int = 0
    var companyVipStatus: Int = 0
    /** 列表中是否选中（本地） */
    var isSelect: Boolean = false
}
