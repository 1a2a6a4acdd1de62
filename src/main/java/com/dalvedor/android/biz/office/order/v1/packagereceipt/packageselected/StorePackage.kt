package com.dalvedor.android.biz.office.order.v1.packagereceipt.packageselected

import com.dalvedor.android.base.http.Model
import java.math.BigDecimal

/**
 * A store package: its name, seats, what it holds, the original price, the discount (as an amount
 * and a rate) and the price to pay.
 */
class StorePackage(
    var id: Int = 0,
    var packageName: String = "",
    var userCount: Int = 0,
    var packageDetails: String = "",
    var realAmount: BigDecimal = BigDecimal.ZERO,
    var discountAmount: BigDecimal = BigDecimal.ZERO,
    var discountRate: Double = 0.0,
    var amountOfSellPay: BigDecimal = BigDecimal.ZERO,
    @get:JvmName("isSelect")
    var isSelect: Boolean = false
) : Model()
