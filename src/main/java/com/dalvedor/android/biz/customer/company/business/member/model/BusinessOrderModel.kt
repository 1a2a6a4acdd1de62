/*
 * Plain holder for one business order. Every property is mutable and starts non-null, and
 * ReceiptAmount is a BigDecimal so the received amount stays exact.
 */
package com.dalvedor.android.biz.customer.company.business.member.model

import java.math.BigDecimal

/**
 * 公司的一张业务订单
 */
class BusinessOrderModel {
    var DalvedorOrderID: Int = 0
    var DalvedorOrderNumber: String = ""
    var DalvedorUserName: String = ""
    var Cellphone: String = ""
    var DealTime: String = ""
    var OpenBusiness: String = ""
    var OrderStatus: String = ""
    var ReceiptAmount: BigDecimal = BigDecimal.ZERO
}
