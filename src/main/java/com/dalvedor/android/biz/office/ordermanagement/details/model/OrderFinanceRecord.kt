package com.dalvedor.android.biz.office.ordermanagement.details.model

import com.dalvedor.android.base.http.Model
import java.math.BigDecimal

/** A payment booked against an order. */
class OrderFinanceRecord(
    var financeID: Int = 0,
    var bank: String = "",
    var amount: BigDecimal = BigDecimal.ZERO,
    var payTime: String = "",
    var description: String = ""
) : Model()
