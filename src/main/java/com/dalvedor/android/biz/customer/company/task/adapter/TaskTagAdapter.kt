/*
 * Binds each task tag's name to its row and copies the isSelected flag onto the view's selected
 * state, so the layout's selected styling follows the model. After a flag changes, the adapter
 * must be notified for the row to redraw.
 */
package com.dalvedor.android.biz.customer.company.task.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.company.task.model.TaskTag

/**
 * 任务标签：已选的标签以选中状态显示
 */
class TaskTagAdapter : BaseQuickAdapter<TaskTag, BaseViewHolder>(R.layout.biz_customer_item_task_tag) {
    override fun convert(holder: BaseViewHolder, item: TaskTag) {
        holder.setText(R.id.mTvTag, item.tagName)
        holder.getView<View>(R.id.mTvTag).isSelected = item.isSelected
    }
}
