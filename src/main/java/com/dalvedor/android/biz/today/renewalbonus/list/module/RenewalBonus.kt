package com.dalvedor.android.biz.today.renewalbonus.list.module

import com.dalvedor.android.base.http.Model

/** One page of renewal-bonus KP visits. */
class RenewalBonus : Model() {
    val visitsData: MutableList<RenewalBonusModel>? = null

    /** A KP visit in the list: the company, the store visited, who went and when, its audit state and bonus. */
    class RenewalBonusModel : Model() {
        var realKeyPersonVisitsID: Int = 0
        var pkCompany: String = ""
        var company: String = ""
        var storeName: String = ""
        var visitorName: String = ""
        var visitTime: String = ""
        /** The codes of RenewalBonusStatusFilter. */
        var auditStatus: Int = 0
        var estimatedBonus: Double = 0.0
    }
}
