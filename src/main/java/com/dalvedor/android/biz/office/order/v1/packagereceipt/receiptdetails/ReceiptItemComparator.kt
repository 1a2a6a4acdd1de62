package com.dalvedor.android.biz.office.order.v1.packagereceipt.receiptdetails

/** The services bought come first; otherwise the order stays. */
class ReceiptItemComparator : Comparator<PackageReceiptItem> {
    override fun compare(o1: PackageReceiptItem, o2: PackageReceiptItem): Int =
        (if (o1.isBuyStatus) 0 else 1) - (if (o2.isBuyStatus) 0 else 1)
}
