/*
 * Models one page of store visits: each visit records the visited company and where it is, the
 * registered company it links to, its store users, when it was created and whether it is selected.
 */
package com.dalvedor.android.biz.today.common.visit.model

import com.dalvedor.android.base.http.Model
import com.dalvedor.android.biz.today.api.model.StoreUser

/** 门店到访记录的一页 */
class CustomerVisit : Model() {
    var list: List<CustomerVisitModel> = emptyList()

    /** 一次到访 */
    class CustomerVisitModel : Model() {
        var pkRealCompanyStoreVisit: String = ""
        var realCompanyName: String = ""
        var city: String = ""
        var district: String = ""
        var pkCompany: String = ""
        /** 关联的注册公司 */
        var company: String = ""
        var dalvedorUserName: String = ""
        // Nullable, unlike the other fields, which all default to empty strings, so readers must
        // check it.
        var realCompanyStoreUsers: List<StoreUser>? = null
        var createTime: String = ""
        /** 列表中是否选中（本地） */
        var isSelect: Boolean = false
    }
}
