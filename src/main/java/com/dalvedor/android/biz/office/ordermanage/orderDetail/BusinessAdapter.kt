/*
 * Binds each Goods of an order to a row. The name is the custom item name, or the product name
 * found by dalvedorGoodsID when the custom name is missing. The row also shows the quantity and
 * the pay amount to two decimals.
 */
package com.dalvedor.android.biz.office.ordermanage.orderDetail

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.api.model.GoodsID
import com.dalvedor.android.biz.office.order.v2.list.model.Goods

/** The order's goods: name (the item's own or the product's), quantity and the amount paid. */
class BusinessAdapter(layoutResId: Int) : BaseQuickAdapter<Goods, BaseViewHolder>(layoutResId) {

    override fun convert(holder: BaseViewHolder, item: Goods) {
        val name = item.customDalvedorGoodsItemName
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_business_name).text =
            if (name.isNullOrEmpty()) GoodsID.getGoodsNameByGoodsID(item.dalvedorGoodsID) else name
        // The quantity is written after an x, so 3 shows as x 3.
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_business_count).text = String.format("x %d", item.quantity)
        holder.itemView.findViewById<AppCompatTextView>(R.id.tv_business_amount).text =
            String.format("¥%s", DecimalUtils.formatDecimal(item.payAmount, 2))
    }
}
