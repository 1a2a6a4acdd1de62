/*
 * Response model for one store visit that the clue can be linked to.
 */
package com.dalvedor.android.biz.customer.clue.details.conversion.visit

import java.io.Serializable

/**
 * 可关联的到店（门店到访）记录
 */
class CustomerClueConversionOpportunityRelatedVisit : Serializable {
    var pkRealCompanyStoreVisit: String = ""
    var realCompanyName: String = ""
    var storeAddress: String = ""
    var city: String = ""
    var district: String = ""
    var dalvedorUserName: String = ""
    var visitTime: String = ""
    /**
     * Defaults to false for every parsed record.
     */
    var isSelect: Boolean = false
}
