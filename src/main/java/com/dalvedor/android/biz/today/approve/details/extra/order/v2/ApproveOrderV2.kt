package com.dalvedor.android.biz.today.approve.details.extra.order.v2

import java.io.Serializable
import java.math.BigDecimal

/** A v2 order waiting for approval of its discount. */
class ApproveOrderV2(
    var pkCompany: String = "",
    var company: String = "",
    var goodsName: String = "",
    var originalAmount: BigDecimal = BigDecimal.ZERO,
    var discountAmount: BigDecimal = BigDecimal.ZERO,
    var realAmount: BigDecimal = BigDecimal.ZERO
) : Serializable
