package com.dalvedor.android.biz.office.order.v1.packagereceipt.packagecustom.model

import com.dalvedor.android.base.http.Model
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.Order

/**
 * A package clue (from a package QR code): the services the customer chose, for how many stores
 * and users, the rate off and a discount ticket. The orders are made from it on arrival.
 */
class PackageClue(
    var clueMealRecordID: Int = 0,
    var pkCompany: String = "",
    var company: String = "",
    var departmentCount: Int = 0,
    var userCount: Int = 0,
    var reducedRate: Double = 0.0,
    var discountTicketID: Int = 0,
    var items: List<Item> = emptyList(),
    var orderList: List<Order> = emptyList()
) : Model() {

    /** A chosen service: the product, its VIP rank and years. */
    class Item(
        var dalvedorProductID: Int = 0,
        var dalvedorProductVipRankID: Int = 0,
        var year: Double = 0.0
    ) : Model()
}
