package com.dalvedor.android.biz.office.order.v1.orderreceipt.model

import java.io.Serializable

/**
 * A product line of a legacy order: its id, icon, name and the screen that configures it (none
 * for lines configured in place); the order made for it (none yet: null) and, in a package, whether
 * it is taken and how (itemType).
 */
class OrderItem @JvmOverloads constructor(
    var id: Int,
    var businessIcon: Int,
    var businessName: String,
    var cls: Class<*>? = null
) : Serializable {
    var order: Order? = null
    var itemType: Int = 0

    @get:JvmName("isSelect")
    var isSelect: Boolean = false
}
