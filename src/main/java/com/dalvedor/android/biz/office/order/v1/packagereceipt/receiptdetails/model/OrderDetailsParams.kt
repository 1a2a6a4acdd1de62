package com.dalvedor.android.biz.office.order.v1.packagereceipt.receiptdetails.model

import com.dalvedor.android.base.http.Model
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.Order
import java.math.BigDecimal

/** What a legacy receipt shows: the customer, the order task, its orders, the amounts and the package. */
class OrderDetailsParams(
    var pkCompany: String = "",
    var company: String = "",
    var pkOrderTask: String = "",
    var approveRecordID: Int = 0,
    var packageID: Int = 0,
    var companyUserCount: Int = 0,
    var orderList: List<Order> = emptyList(),
    var realAmount: BigDecimal = BigDecimal.ZERO,
    var discountAmount: BigDecimal = BigDecimal.ZERO,
    var sellAmount: BigDecimal? = null
) : Model()
