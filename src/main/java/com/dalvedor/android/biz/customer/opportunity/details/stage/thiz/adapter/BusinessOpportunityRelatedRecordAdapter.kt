/*
 * Shows each recording's title in a row and registers the play icon for child clicks, leaving
 * playback to whoever handles those clicks, which can take the URL from the same item.
 */
package com.dalvedor.android.biz.customer.opportunity.details.stage.thiz.adapter

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.opportunity.details.stage.thiz.model.IOpportunityStageRecording

/**
 * 阶段任务里的录音，每行一个播放按钮
 */
class BusinessOpportunityRelatedRecordAdapter :
    BaseQuickAdapter<IOpportunityStageRecording, BaseViewHolder>(R.layout.biz_customer_item_business_opportunity_related_record) {
    init {
        // Without this registration, taps on the play icon would not reach the item-child click
        // listener.
        addChildClickViewIds(R.id.mIvRecordPlay)
    }

    override fun convert(holder: BaseViewHolder, item: IOpportunityStageRecording) {
        // For stage-task recordings the title is the call time string.
        holder.getView<AppCompatTextView>(R.id.mTvRecordTitle).text = item.title
    }
}
