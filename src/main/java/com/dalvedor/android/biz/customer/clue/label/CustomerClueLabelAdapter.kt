/*
 * Binds each clue label to a single text view: its text, a text color resolved from a color
 * resource, and a background drawable resource.
 */
package com.dalvedor.android.biz.customer.clue.label

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.customer.R

/**
 * 线索标签：文字、颜色与背景；业务标签有子状态时背景换成子状态的背景
 */
class CustomerClueLabelAdapter : BaseQuickAdapter<CustomerClueLabel, BaseViewHolder>(R.layout.biz_customer_item_customer_clue_label) {
    override fun convert(holder: BaseViewHolder, item: CustomerClueLabel) {
        holder.getView<AppCompatTextView>(R.id.mTvLabel).apply {
            text = item.text
            setTextColor(ContextCompat.getColor(context, item.textColor))
            // A subBackground of 0 means there is no sub-status, so the label keeps its own
            // background. Any other value replaces it.
            setBackgroundResource(if (item.subBackground != 0) item.subBackground else item.background)
        }
    }
}
