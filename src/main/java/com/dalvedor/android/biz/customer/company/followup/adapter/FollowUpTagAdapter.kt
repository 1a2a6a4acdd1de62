/*
 * Shows each follow-up tag as one text row whose selected state follows the tag's isSelect flag.
 */
package com.dalvedor.android.biz.customer.company.followup.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.company.followup.model.FollowUpTag

/**
 * 跟进标签：选中的标签以选中状态显示
 */
class FollowUpTagAdapter : BaseQuickAdapter<FollowUpTag, BaseViewHolder>(R.layout.biz_customer_item_follow_up_tag) {
    override fun convert(holder: BaseViewHolder, item: FollowUpTag) {
        holder.setText(R.id.mTvTag, item.tag)
        // Set on every bind, so a recycled view never keeps the previous tag's selection. A
        // changed isSelect shows only after the adapter is notified.
        holder.getView<android.view.View>(R.id.mTvTag).isSelected = item.isSelect
    }
}
