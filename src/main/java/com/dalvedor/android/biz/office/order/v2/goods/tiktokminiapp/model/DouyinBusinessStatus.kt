package com.dalvedor.android.biz.office.order.v2.goods.tiktokminiapp.model

import com.dalvedor.android.base.http.Model

/** The company's TikTok mini-app business: status, seats and end time. */
class DouyinBusinessStatus(
    var status: Int = 0,
    var quota: Int = 0,
    var endTime: String = ""
) : Model()
