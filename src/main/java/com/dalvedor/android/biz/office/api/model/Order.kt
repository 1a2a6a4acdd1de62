package com.dalvedor.android.biz.office.api.model

import com.dalvedor.android.base.http.Model

/** One page of the order list: the orders and the count of all that match. */
class Order(
    val totalCount: Int = 0,
    val pagedList: List<OrderModel> = emptyList()
) : Model() {

    /** An order as the lists show it: city, company, amount, seller, contact and times. */
    class OrderModel(
        val pKOrder: String = "",
        val orderType: Int = 0,
        val orderTypeText: String = "",
        val pKCity: String = "",
        val city: String = "",
        val company: String = "",
        val amount: Double = 0.0,
        val dalvedorUserName: String = "",
        val userName: String = "",
        val cellphone: String = "",
        val companyContactor: String = "",
        val companyCellphone: String = "",
        val createTime: String = "",
        val dealTime: String = ""
    ) : Model()
}
