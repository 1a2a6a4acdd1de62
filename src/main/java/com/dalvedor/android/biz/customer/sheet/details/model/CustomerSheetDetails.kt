/*
 * Holds the response of the sheet details request, which CustomerSheetDetailsPresenterImpl passes
 * to its view. Both fields have non-null defaults.
 */
package com.dalvedor.android.biz.customer.sheet.details.model

import java.io.Serializable

/**
 * 一个客户表单里的公司：一页公司与总数
 */
class CustomerSheetDetails : Serializable {
    var pagedList: MutableList<CustomerSheetDetailsModel> = mutableListOf()
    var totalCount: Int = 0

    class CustomerSheetDetailsModel : Serializable {
        var customerSheetCompanyID: Int = 0
        var pKCompany: String = ""
        var company: String = ""
        var pKCity: String = ""
        var city: String = ""
        var pKDistrict: String = ""
        var district: String = ""
        /**
         * Tags arrive as one string, not as a list.
         */
        var tags: String = ""
        var companyContactor: String = ""
        var companyCellphone: String = ""
        var companyTime: String = ""
        /**
         * JvmName keeps the Java getter as getIsStick instead of isStick, the name Kotlin
         * generates for an is-prefixed property. The value is an Int flag that defaults to 0.
         */
        @get:JvmName("getIsStick")
        var isStick: Int = 0
        var dalvedorUserID: Int = 0
    }
}
