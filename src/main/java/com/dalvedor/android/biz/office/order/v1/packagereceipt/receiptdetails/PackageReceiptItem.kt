package com.dalvedor.android.biz.office.order.v1.packagereceipt.receiptdetails

/** A service a package may hold: its order line (0: none), its name, what was bought of it and whether it was. */
class PackageReceiptItem(
    var orderItemID: Int,
    var businessName: String,
    var packageName: String,
    var isBuyStatus: Boolean
)
