/*
 * Holds one page of physical companies from the API: list has that page's entries, and totalCount
 * is a count sent alongside them.
 */
package com.dalvedor.android.biz.customer.map.v2.tag.company

import com.dalvedor.android.base.http.Model

/**
 * 一页物理公司（标记门店时选择所属公司）
 */
class PhysicalCompanySelector : Model() {
    var totalCount = 0
    var list: List<PhysicalCompanySelectorModel> = ArrayList()

    class PhysicalCompanySelectorModel : Model() {
        var pkRealCompany = ""
        var realCompanyName = ""
    }
}
