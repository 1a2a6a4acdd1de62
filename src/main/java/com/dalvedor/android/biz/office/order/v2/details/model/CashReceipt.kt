package com.dalvedor.android.biz.office.order.v2.details.model

import com.dalvedor.android.base.http.Model
import java.math.BigDecimal

/** A payment recorded by hand: the account (trade mode), amount, the colleague and a remark. */
class CashReceipt(
    var tradeMode: Int = 0,
    var amount: BigDecimal = BigDecimal.ZERO,
    var dalvedorUserID: Int = 0,
    var remark: String = ""
) : Model()
