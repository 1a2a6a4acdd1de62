package com.dalvedor.android.biz.customer.quotation.model

import java.io.Serializable

/**
 * One line of a quotation, built from the goods picked for a goods item (id): the service, its
 * price and VIP price (shown when displayVipPrice), the quantity ("openUnit"), the spec, and the
 * amounts before discount (payAmount), the discount and after it (realAmount).
 */
class ServiceDetail(
    var id: Int,
    var serviceDetail: Service,
    var price: String,
    var displayVipPrice: Boolean,
    var vipPrice: String,
    var openUnit: String,
    var spec: String,
    var payAmount: String,
    var discountAmount: String,
    var realAmount: String
) : Serializable {
    var serialNumber: Int = 0
}
