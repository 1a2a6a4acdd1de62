/*
 * Holds one company's personal-listing data: a list of accounts and a list of orders. Each is a
 * plain mutable holder whose properties start non-null, with empty strings, zero counts,
 * BigDecimal.ZERO and empty lists.
 */
package com.dalvedor.android.biz.customer.company.business.housing.model

import java.math.BigDecimal

/**
 * 个人房源：公司的个人房源账号与订单
 */
class HousingUser {
    var VIPHouseUserList: List<Account> = emptyList()
    var VIPHouseOrderList: List<Order> = emptyList()

    /** 个人房源账号：等级（-1 已禁用，0 试用）、今日可查与可导数、起止与查看时间 */
    class Account {
        var PKObject: String = ""
        var AccountName: String = ""
        var AccountType: String = ""
        // Per the class doc, -1 marks a disabled account and 0 a trial. VIPRankText carries the
        // display form beside the number.
        var VIPRank: Int = 0
        var VIPRankText: String = ""
        var TodayCountView: Int = 0
        var TodayCountImport: Int = 0
        var StartTime: String = ""
        var EndTime: String = ""
        var LastViewTime: String = ""
    }

    /** 个人房源订单 */
    class Order {
        var PKOrder: String = ""
        var AccountName: String = ""
        var AccountType: String = ""
        var VIPRank: Int = 0
        var OwnerName: String = ""
        var PayType: String = ""
        /**
         * BigDecimal keeps the paid amount exact; the default of zero stands until a value is
         * assigned.
         */
        var Amount: BigDecimal = BigDecimal.ZERO
        var MonthCount: Int = 0
        var DealTime: String = ""
    }
}
