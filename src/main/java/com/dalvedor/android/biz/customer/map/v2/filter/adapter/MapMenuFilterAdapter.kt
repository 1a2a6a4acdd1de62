package com.dalvedor.android.biz.customer.map.v2.filter.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.widget.select.model.Options

/**
 * The options of one map filter (customer attribution, customer status, store status); the chosen one is highlighted.
 */
class MapMenuFilterAdapter : BaseQuickAdapter<Options, BaseViewHolder>(R.layout.biz_customer_item_customer_sheet_filter) {
    override fun convert(holder: BaseViewHolder, item: Options) {
        holder.setText(R.id.mTvFilter, item.title)
        holder.setTextColor(R.id.mTvFilter, ContextCompat.getColor(context,
            if (item.isSelect) R.color.colorPrimary else R.color.color_base_text3))
    }
}
