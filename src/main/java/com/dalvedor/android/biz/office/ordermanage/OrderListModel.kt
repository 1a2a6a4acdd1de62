package com.dalvedor.android.biz.office.ordermanage

import com.dalvedor.android.base.http.Model
import java.math.BigDecimal

/** One page of my orders: the orders and the count of all that match. */
class OrderListModel(
    var totalCount: Int = 0,
    var list: List<Item> = emptyList()
) : Model() {

    /** An order as the list shows it: customer, amount, status, submitter and their work phone. */
    class Item(
        var dalvedorOrderID: Int = 0,
        var dalvedorOrderNumber: String = "",
        var company: String = "",
        var payAmount: BigDecimal = BigDecimal.ZERO,
        var orderStatus: String = "",
        var dalvedorUserName: String = "",
        var workPhone: String = "",
        var submitTime: String = ""
    ) : Model()
}
