/*
 * Holds a company's mobile demo accounts and mobile orders as two lists, each empty by default.
 * Account is Serializable and Order is not, so only an Account can be put into a Bundle as a
 * Serializable.
 */
package com.dalvedor.android.biz.customer.company.business.mobile.model

import java.io.Serializable
import java.math.BigDecimal

/**
 * 手机示例：公司的手机示例账号与手机订单（各取前 10 条）
 */
class MobileUser {
    var MobileUserList: List<Account> = emptyList()
    var MobileOrderList: List<Order> = emptyList()

    /** 一个手机示例账号：isBind 1 为已绑定手机 */
    class Account : Serializable {
        var pkUser: String = ""
        var pkCompany: String = ""
        var userName: String = ""
        var cellphone: String = ""
        var isBind: Int = 0
        var startTime: String = ""
        var endTime: String = ""
        var lastLoginTime: String = ""
    }

    /** 一张手机订单 */
    class Order {
        var PKOrder: String = ""
        var UserName: String = ""
        var Cellphone: String = ""
        var OwnerName: String = ""
        var PayType: String = ""
        /**
         * Starts at zero rather than null, so an order whose amount is never set reads as 0.
         */
        var Amount: BigDecimal = BigDecimal.ZERO
        var MonthCount: Int = 0
        var DealTime: String = ""
    }
}
