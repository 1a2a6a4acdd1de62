/*
 * Binds each micro-site account row, with name and cellphone in one text and the end time beside
 * them. The name view's selected state mirrors isSelect, so the layout can style picked rows.
 * Picking happens outside the adapter, and a changed flag shows only after that row is refreshed.
 */
package com.dalvedor.android.biz.office.order.v1.packagereceipt.microstationsmallprogramaccount

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.office.R

/** The customer's micro-site / mini-program accounts, each with its end, the picked ones marked. */
class PackageMicroStationSmallProgramAccountSelectAdapter :
    BaseQuickAdapter<MicroStationSmallProgramUser, BaseViewHolder>(R.layout.biz_office_item_package_account_select) {

    override fun convert(holder: BaseViewHolder, item: MicroStationSmallProgramUser) {
        val name = holder.itemView.findViewById<AppCompatTextView>(R.id.mTvUserName)
        name.text = String.format("%s  %s", item.userName, item.cellphone)
        name.isSelected = item.isSelect
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvEndTime).text = item.endTime
    }
}
