/*
 * Shows each PackageReceiptItem as one text: the service name followed directly by what was
 * bought, with no separator.
 */
package com.dalvedor.android.biz.office.order.v1.packagereceipt.receiptdetails

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.office.R

/** The package's services: name and what was bought, the ones not bought greyed. */
class PackageReceiptDetailsAdapter :
    BaseQuickAdapter<PackageReceiptItem, BaseViewHolder>(R.layout.biz_office_item_package_receipt_details) {

    override fun convert(holder: BaseViewHolder, item: PackageReceiptItem) {
        val name = holder.itemView.findViewById<AppCompatTextView>(R.id.mTvServiceName)
        name.text = item.businessName + item.packageName
        // The enabled state is the row's only cue of purchase; the layout renders services not
        // bought differently.
        name.isEnabled = item.isBuyStatus
    }
}
