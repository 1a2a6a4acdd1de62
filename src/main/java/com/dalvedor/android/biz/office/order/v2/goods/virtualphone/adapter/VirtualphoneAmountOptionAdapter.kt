/*
 * Renders each recharge AmountSetting as a row with a check box, the price and the gift, both in
 * yuan. The row and its check box both mirror the item's isSelected flag, so the screen flips that
 * flag and rebinds to move the pick.
 */
package com.dalvedor.android.biz.office.order.v2.goods.virtualphone.adapter

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.order.v2.goods.virtualphone.model.VirtalPhonePackageAndAmountSetting

/** The recharge amounts of the virtual phone with the gift each brings, the picked one checked. */
class VirtualphoneAmountOptionAdapter :
    BaseQuickAdapter<VirtalPhonePackageAndAmountSetting.AmountSetting, BaseViewHolder>(R.layout.biz_office_item_order_amount_option) {

    init {
        // Check-box taps reach the owning screen through the adapter's child-click listener rather
        // than toggling anything here.
        addChildClickViewIds(R.id.mCbAmount)
    }

    override fun convert(holder: BaseViewHolder, item: VirtalPhonePackageAndAmountSetting.AmountSetting) {
        holder.itemView.isSelected = item.isSelected
        holder.itemView.findViewById<AppCompatCheckBox>(R.id.mCbAmount).isChecked = item.isSelected
        // toPlainString keeps BigDecimal out of exponent form, so an amount held as 1E+2 still
        // shows as 100元.
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvPrice).text = item.price.toPlainString() + "元"
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvGift).text = "赠送" + item.gift.toPlainString() + "元"
    }
}
