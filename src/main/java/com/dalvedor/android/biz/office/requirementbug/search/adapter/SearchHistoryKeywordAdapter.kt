/*
 * Binds each stored search keyword to one row of the history list. The adapter supplies the item,
 * and the row shows only its keyword text.
 */
package com.dalvedor.android.biz.office.requirementbug.search.adapter

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.model.SearchHistoryKeyword
import com.dalvedor.android.biz.office.R

/**
 * The keywords searched before, one per row.
 */
class SearchHistoryKeywordAdapter :
    BaseQuickAdapter<SearchHistoryKeyword, BaseViewHolder>(R.layout.biz_office_item_search_history_keyword) {

    override fun convert(holder: BaseViewHolder, item: SearchHistoryKeyword) {
        // Looks the text view up by id on each bind; no other field of the keyword is shown.
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvKeyword).text = item.keyword
    }
}
