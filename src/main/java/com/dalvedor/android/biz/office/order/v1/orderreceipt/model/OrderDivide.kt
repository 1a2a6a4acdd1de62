package com.dalvedor.android.biz.office.order.v1.orderreceipt.model

import com.dalvedor.android.base.http.Model
import java.math.BigDecimal

/** One colleague's share of a legacy order: who, their share of each order line and the amount it makes. */
class OrderDivide(
    var dalvedorUserID: Int = 0,
    var dalvedorUserName: String = "",
    var orderList: List<Order> = emptyList(),
    var divideAmount: BigDecimal = BigDecimal.ZERO
) : Model()
