/*
 * Binds each label's text to a single text view and puts its icon resource on the start side.
 */
package com.dalvedor.android.biz.customer.opportunity.details.fragment.details.label

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.customer.R

/**
 * 商机详情的标签，带图标的标签把图标放在文字前
 */
class BusinessOpportunityDetailsLabelAdapter :
    BaseQuickAdapter<BusinessOpportunityDetailsLabel, BaseViewHolder>(R.layout.biz_customer_item_business_opportunity_details_label) {
    override fun convert(holder: BaseViewHolder, item: BusinessOpportunityDetailsLabel) {
        holder.getView<AppCompatTextView>(R.id.mTvLabel).apply {
            text = item.text
            // An iconResID of 0 sets no drawable, which also clears an icon left on a recycled row
            // by an earlier label.
            setCompoundDrawablesRelativeWithIntrinsicBounds(item.iconResID, 0, 0, 0)
        }
    }
}
