/*
 * Binds each filter option to a row's text view: the option's title becomes the text and its
 * isSelect flag becomes the view's selected state. Click handling is left to the menu that owns
 * this adapter.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.list.filter.adapter

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.widget.select.model.Options

/**
 * The choices of a filter menu, the chosen one marked.
 */
class SpecialTaskFilterAdapter : BaseQuickAdapter<Options, BaseViewHolder>(R.layout.biz_office_item_special_task_filter) {
    override fun convert(holder: BaseViewHolder, item: Options) {
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvTitle).let {
            it.text = item.title
            it.isSelected = item.isSelect
        }
    }
}
