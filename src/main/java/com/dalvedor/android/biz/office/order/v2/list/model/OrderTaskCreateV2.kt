package com.dalvedor.android.biz.office.order.v2.list.model

import com.dalvedor.android.base.http.Model
import java.math.BigDecimal

/** An order as the cashier submits it (or as an approval holds it): customer, goods, amounts, coupon and split. */
class OrderTaskCreateV2(
    var pkCompany: String? = "",
    var company: String? = "",
    var orderAmount: BigDecimal = BigDecimal.ZERO,
    var payAmount: BigDecimal = BigDecimal.ZERO,
    var remark: String? = "",
    var tradeType: Int = 1,
    var dalvedorUserID: Int = 0,
    var src: Int = 0,
    var addSpecialTask: Int = 0,
    var experienceCouponCount: Int = 0,
    var discountTicketID: Int = 0,
    var discountTicketTypeID: Int = 0,
    var discountTicketPriceTotal: BigDecimal? = null,
    var items: List<Goods> = emptyList(),
    var activityDivides: MutableList<ActivityDivide> = mutableListOf()
) : Model()
