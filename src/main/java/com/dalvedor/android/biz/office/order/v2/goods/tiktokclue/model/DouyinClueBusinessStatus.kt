package com.dalvedor.android.biz.office.order.v2.goods.tiktokclue.model

import com.dalvedor.android.base.http.Model

/** The company's TikTok clue business: seats and end time. */
class DouyinClueBusinessStatus(
    var status: Int = 0,
    var quota: Int = 0,
    var endTime: String = ""
) : Model()
