package com.dalvedor.android.biz.today.renewalbonus.details.module

import com.dalvedor.android.base.http.Model

/** A company's VIP membership. */
class MemberDataModel : Model() {
    var advancedVipInfo: AdvancedVipInfo = AdvancedVipInfo()

    class AdvancedVipInfo : Model() {
        /** 0 when the company has no VIP rank. */
        var vipRank: Int = 0
        var usedCount: Int = 0
        var quota: Int = 0
        var startTime: String = ""
        var endTime: String = ""
    }
}
