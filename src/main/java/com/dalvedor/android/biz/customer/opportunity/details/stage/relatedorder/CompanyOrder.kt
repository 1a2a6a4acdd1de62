/*
 * Serializable wrapper around a company's orders, each with keys, names, amount and creation time.
 */
package com.dalvedor.android.biz.customer.opportunity.details.stage.relatedorder

import java.io.Serializable

/**
 * 公司的订单，成交时从中勾选关联订单
 */
class CompanyOrder : Serializable {
    /**
     * Declared nullable though it starts as an empty list, so readers must handle null.
     */
    var orderList: MutableList<Order>? = mutableListOf()

    class Order : Serializable {
        var pkOrder: String = ""
        var objectType: String = ""
        var orderName: String = ""
        var businessName: String = ""
        var amount: Double = 0.0
        var createTime: String = ""
        /** 选中（界面状态） */
        var isSelect: Boolean = false
    }
}
