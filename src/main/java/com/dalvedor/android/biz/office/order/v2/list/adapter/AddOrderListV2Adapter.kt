/*
 * Fills each cashier row from a GoodsItem: the kind's name comes from GoodsItemIds by the row's
 * id, while the package text and amount come from the attached goods. With no goods attached the
 * row shows the 选择 prompt and a blank amount.
 */
package com.dalvedor.android.biz.office.order.v2.list.adapter

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.common.utils.DecimalUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.order.v2.common.GoodsItemIds
import com.dalvedor.android.biz.office.order.v2.list.model.GoodsItem

/**
 * The cashier's rows: the kind of goods and, once added, its item and amount; a tap on the row's
 * button opens its goods dialog.
 */
class AddOrderListV2Adapter : BaseQuickAdapter<GoodsItem, BaseViewHolder>(R.layout.biz_office_item_add_order_list_v2) {

    init {
        // Only the package text is registered for child clicks; the screen's listener decides what
        // a tap opens.
        addChildClickViewIds(R.id.mTvSelectionPackage)
    }

    override fun convert(holder: BaseViewHolder, item: GoodsItem) {
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvGoodsName).text = GoodsItemIds.getGoodsItemName(item.id)
        val goods = item.goods
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvSelectionPackage).text =
            if (goods == null) "选择" else goods.customDalvedorGoodsItemName ?: ""
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvGoodsAmount).text =
            if (goods == null) "" else String.format("¥%s", DecimalUtils.formatDecimal(goods.payAmount, 2))
    }
}
