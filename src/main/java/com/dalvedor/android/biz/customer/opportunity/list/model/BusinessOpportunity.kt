/*
 * Serializable page of opportunity list rows returned by the list request.
 */
package com.dalvedor.android.biz.customer.opportunity.list.model

import java.io.Serializable
import java.math.BigDecimal

/**
 * 业务机会列表：一页商机与总数
 */
class BusinessOpportunity : Serializable {
    var list: MutableList<BusinessOpportunityModel> = mutableListOf()
    /**
     * Total across all pages, not the size of list.
     */
    var totalCount: Int = 0

    class BusinessOpportunityModel : Serializable {
        var clueOpportunityID: Int = 0
        var pkCompany: String = ""
        var company: String = ""
        var pkCity: String = ""
        var city: String = ""
        var pkDistrict: String = ""
        var district: String = ""
        var opportunityType: Int = 0
        var stage: Int = 0
        var endStatus: Int = 0
        /**
         * Null when no quote is present; BigDecimal keeps the amount exact.
         */
        var quoteAmount: BigDecimal? = null
        var nextExecuteTime: String = ""
        var belongDalvedorUserName: String = ""
        var contactName: String = ""
        var cellphone: String = ""
    }
}
