package com.dalvedor.android.biz.customer.specialtask.list.filter.adapter

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.widget.select.model.Options

/**
 * The choices of the special task filter menu (type or status), the chosen one marked.
 */
class SpecialTaskFilterAdapter : BaseQuickAdapter<Options, BaseViewHolder>(R.layout.biz_customer_item_filter_option) {
    override fun convert(holder: BaseViewHolder, item: Options) {
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvTitle).let {
            it.text = item.title
            it.isSelected = item.isSelect
        }
    }
}
