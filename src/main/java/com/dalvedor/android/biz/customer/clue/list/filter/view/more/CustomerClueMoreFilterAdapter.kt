/*
 * Binds each option's title and selected state to a text view, so any number of rows can show as
 * chosen. Toggling isSelect and refreshing the list are left to the code that owns it.
 */
package com.dalvedor.android.biz.customer.clue.list.filter.view.more

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.widget.select.model.Options

/**
 * 可多选的筛选项：选中的项高亮
 */
class CustomerClueMoreFilterAdapter : BaseQuickAdapter<Options, BaseViewHolder>(R.layout.biz_customer_item_customer_clue_more_filter) {
    override fun convert(holder: BaseViewHolder, item: Options) {
        holder.getView<AppCompatTextView>(R.id.mTvName).apply {
            text = item.title
            isSelected = item.isSelect
        }
    }
}
