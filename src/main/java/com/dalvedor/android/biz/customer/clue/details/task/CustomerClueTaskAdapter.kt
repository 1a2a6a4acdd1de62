/*
 * Binds one clue task to each list row: the execute time and the executor's user name go into one
 * text view, separated by two spaces, and the execute content goes into another.
 */
package com.dalvedor.android.biz.customer.clue.details.task

import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.customer.R

/**
 * 线索任务：执行时间、执行人与内容
 */
class CustomerClueTaskAdapter : BaseQuickAdapter<CustomerClueTask, BaseViewHolder>(R.layout.biz_customer_item_customer_clue_task) {
    override fun convert(holder: BaseViewHolder, item: CustomerClueTask) {
        holder.getView<AppCompatTextView>(R.id.mTvExecuteTime).text = String.format("%s  %s", item.executeTime, item.dalvedorUserName)
        holder.getView<AppCompatTextView>(R.id.mTvContent).text = item.executeContent
    }
}
