/*
 * Binds clue tags as chips. A tag whose isSelected equals 1 is drawn selected, and the delete icon
 * shows on every row only when deletable is true. Both the chip and the icon are child click
 * targets, so the caller tells taps apart by view id.
 */
package com.dalvedor.android.biz.customer.clue.details.edit.tag

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.clue.list.model.CustomerClue

/**
 * 线索标签：选中的高亮；自定义标签可删除
 */
class CustomerClueTagAdapter(private val deletable: Boolean = false) :
    BaseQuickAdapter<CustomerClue.CustomerClueModel.ClueTag, BaseViewHolder>(R.layout.biz_customer_item_customer_clue_tag) {

    init {
        addChildClickViewIds(R.id.mTvTag, R.id.mIvDelete)
    }

    override fun convert(holder: BaseViewHolder, item: CustomerClue.CustomerClueModel.ClueTag) {
        holder.getView<AppCompatTextView>(R.id.mTvTag).apply {
            text = item.tagName
            isSelected = item.isSelected == 1
        }
        holder.getView<AppCompatImageView>(R.id.mIvDelete).visibility = if (deletable) View.VISIBLE else View.GONE
    }

    fun setData(list: List<CustomerClue.CustomerClueModel.ClueTag>) {
        setList(list)
    }

    /**
     * Filters the current data on isSelected == 1, keeping list order, so it reflects whatever
     * flags the caller has changed.
     */
    fun getSelectedTags(): List<CustomerClue.CustomerClueModel.ClueTag> = data.filter { it.isSelected == 1 }
}
