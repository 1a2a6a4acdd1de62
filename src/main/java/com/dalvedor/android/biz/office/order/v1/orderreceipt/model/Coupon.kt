package com.dalvedor.android.biz.office.order.v1.orderreceipt.model

import com.dalvedor.android.base.http.Model
import java.math.BigDecimal

/** A discount ticket of the customer: its number, type (1 cash, 2 discount, 3 per product), amount or rate, and the least spend it needs. */
class Coupon(
    var ticketID: Int = 0,
    var ticketNO: String = "",
    var ticketTypeID: Int = 0,
    var ticketName: String = "",
    var amount: BigDecimal = BigDecimal.ZERO,
    var discount: Double = 0.0,
    var condition: BigDecimal = BigDecimal.ZERO,
    var endTime: String = "",
    var createTime: String = "",
    var status: Int = 0,
    @get:JvmName("isAvailable")
    var isAvailable: Boolean = false,
    @get:JvmName("isSelect")
    var isSelect: Boolean = false
) : Model()
