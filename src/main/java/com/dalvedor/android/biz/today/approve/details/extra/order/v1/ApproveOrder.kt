package com.dalvedor.android.biz.today.approve.details.extra.order.v1

import com.dalvedor.android.biz.widget.companybusiness.CompanyBusinessStatus
import java.io.Serializable
import java.math.BigDecimal

/** A discounted order waiting for approval, with its company. */
class ApproveOrder(
    var pkCompany: String = "",
    var company: String = "",
    var city: String = "",
    var district: String = "",
    var businessStatus: CompanyBusinessStatus = CompanyBusinessStatus(),
    var registTime: String = "",
    var lastOnlineTime: String = "",
    var departmentCount: Int = 0,
    var monthActiveCount: Int = 0,
    var totalGMV: BigDecimal = BigDecimal.ZERO,
    var currentYearGMV: BigDecimal = BigDecimal.ZERO,
    var packageID: Int = 0,
    var orderUserCount: Int = 0,
    var openDuration: String = "",
    var openBusiness: String = "",
    var discountAmount: BigDecimal = BigDecimal.ZERO,
    var coupon: BigDecimal = BigDecimal.ZERO,
    var balanceDeduction: BigDecimal = BigDecimal.ZERO,
    var realAmount: BigDecimal = BigDecimal.ZERO,
    var discount: BigDecimal = BigDecimal.ZERO,
    var amountOfSellPay: BigDecimal = BigDecimal.ZERO
) : Serializable
