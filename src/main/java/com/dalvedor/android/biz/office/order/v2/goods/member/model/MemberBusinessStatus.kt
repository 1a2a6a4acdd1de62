package com.dalvedor.android.biz.office.order.v2.goods.member.model

import com.dalvedor.android.base.http.Model

/** The company's membership: status, VIP rank, seats and end time. */
class MemberBusinessStatus(
    var status: Int = 0,
    var vipRank: Int = 0,
    var quota: Int = 0,
    var endTime: String = "",
    var existsSpecialTask: Int = 0
) : Model()
