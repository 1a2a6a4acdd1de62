/*
 * Binds each progress step to a row: its business name, coloured by status, and its time. Items
 * are SpecialTaskEdit.TaskProgress, whose getters return processName, processStatus and
 * updateTime.
 */
package com.dalvedor.android.biz.office.specialtask.thiz.details.adapter

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.specialtask.thiz.edit.model.SpecialTaskEdit
import com.dalvedor.android.biz.office.specialtask.thiz.view.progress.SpecialTaskProgressStatus

/**
 * A task's progress steps on its details: name and time, coloured by status.
 */
class SpecialTaskProgressAdapter :
    BaseQuickAdapter<SpecialTaskEdit.TaskProgress, BaseViewHolder>(R.layout.biz_office_item_special_task_progress) {
    override fun convert(holder: BaseViewHolder, item: SpecialTaskEdit.TaskProgress) {
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvBusinessName).let {
            it.text = item.businessName
            // Complete steps get the text4 colour, failed steps red, and any other status gets
            // text3.
            it.setTextColor(ContextCompat.getColor(context, when (item.status) {
                SpecialTaskProgressStatus.COMPLETE -> R.color.color_base_text4
                SpecialTaskProgressStatus.FAILURE -> R.color.color_ff4343_red
                else -> R.color.color_base_text3
            }))
        }
        // Set directly; an empty time leaves the field blank.
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvTime).text = item.time
    }
}
