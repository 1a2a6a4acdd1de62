/*
 * Binds each mobile-app account row and marks the name view selected when the account is picked.
 */
package com.dalvedor.android.biz.office.order.v1.packagereceipt.mobilefoowwaccount

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.order.v1.orderreceipt.model.MobileDalvedorPersonal

/** The customer's mobile-app accounts, each with the days left, the picked ones marked. */
class PackageMobileDalvedorAccountSelectAdapter :
    BaseQuickAdapter<MobileDalvedorPersonal, BaseViewHolder>(R.layout.biz_office_item_package_account_select) {

    override fun convert(holder: BaseViewHolder, item: MobileDalvedorPersonal) {
        val name = holder.itemView.findViewById<AppCompatTextView>(R.id.mTvUserName)
        name.text = item.userName
        name.isSelected = item.isSelect
        // Only a positive endTimeDays is put into the format's %d. Zero or a negative count leaves
        // the field blank, so 30 shows a text with 30 and 0 shows nothing.
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvEndTime).text =
            if (item.endTimeDays > 0) String.format("剩余%d天", item.endTimeDays) else ""
    }
}
