package com.dalvedor.android.biz.office.order.v2.details.model

import com.dalvedor.android.base.http.Model
import com.dalvedor.android.biz.office.order.v2.list.model.Goods
import java.math.BigDecimal

/** What the v2 receipt shows: the customer, the order, its goods, the amount to pay and the remark. */
class OrderDetailsParamsV2(
    var pkCompany: String = "",
    var company: String = "",
    var dalvedorOrderID: Int = 0,
    var approveRecordID: Int = 0,
    var items: List<Goods>? = emptyList(),
    var payAmount: BigDecimal = BigDecimal.ZERO,
    var remark: String = "",
    var discountTicketID: Int = 0,
    var discountTicketPriceTotal: BigDecimal = BigDecimal.ZERO
) : Model()
