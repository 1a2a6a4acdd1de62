package com.dalvedor.android.biz.today.renewalbonus.rank.module

import com.dalvedor.android.base.http.Model

/** The renewal-bonus ranking; its rows are RenewalBonusRankModel. */
class RenewalBonusRank : Model() {

    /** One salesperson's place with the estimated and settled bonus totals and the quarter's pool. */
    class RenewalBonusRankModel : Model() {
        var dalvedorUserID: Int = 0
        var dalvedorUserName: String = ""
        var teamName: String = ""
        var rankNum: Int = 0
        var estimatedBonusTotal: Double = 0.0
        var settlementBonusTotal: Double = 0.0
        var estimatedPoolTotal: Double = 0.0
        var avatarUrl: String = ""
        var isSettled: Boolean = false
    }
}
