package com.dalvedor.android.biz.office.order.v2.divide.model

import com.dalvedor.android.base.http.Model
import com.dalvedor.android.biz.office.order.v2.list.model.Goods
import java.math.BigDecimal

/** One colleague's share of a v2 order: who, their share of each goods, and the amount it makes. */
class OrderDivideV2(
    var dalvedorUserID: Int = 0,
    var dalvedorUserName: String = "",
    var goodsList: List<Goods> = emptyList(),
    var divideAmount: BigDecimal = BigDecimal.ZERO
) : Model()
