/*
 * Holds one business opportunity converted from a clue, with the keys needed to open its details.
 */
package com.dalvedor.android.biz.customer.clue.details.opportunity

import java.io.Serializable

/**
 * 线索转成的商机
 */
class CustomerClueBusinessOpportunity : Serializable {
    var opportunityID: Int = 0
    var pkCompany: String = ""
    var company: String = ""
    var stage: Int = 0
    var endStatus: Int = 0
    var dalvedorUserName: String = ""
    var createTime: String = ""
}
