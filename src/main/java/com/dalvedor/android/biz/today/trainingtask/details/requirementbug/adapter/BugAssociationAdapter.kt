/*
 * Shows each associated bug in a shared list-item layout: a bracketed title, the reply author, the
 * formatted last-reply time and a status label. For each row, convert looks up the item's status
 * code through getBugStatus and uses the matching option for both the label text and its color.
 * The option's tag is read as a color resource id.
 */
package com.dalvedor.android.biz.today.trainingtask.details.requirementbug.adapter

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.trainingtask.details.requirementbug.constant.OptionValues
import com.dalvedor.android.biz.today.trainingtask.details.requirementbug.model.RequirementBug
import com.dalvedor.android.biz.widget.select.model.Options

/**
 * 关联缺陷适配器
 */
class BugAssociationAdapter :
    BaseQuickAdapter<RequirementBug.Bug, BaseViewHolder>(R.layout.biz_today_item_training_task_requirement_bug) {
    /**
     * Loaded once when the adapter is built. getBugStatus needs at least two entries here, because
     * it falls back to index 1.
     */
    private val bugStatusList = OptionValues.getBugStatusList()
    override fun convert(holder: BaseViewHolder, item: RequirementBug.Bug) {
        // With bugPUName "A" and qaContent "B", the title reads "[A] B".
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvTitle).text =
            String.format("[%s] %s", item.bugPUName, item.qaContent)

        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvCreatorName).text =
            item.dalvedorUserNameReplay
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvUpdateTime).text =
            DateUtils.formatDate(item.lastReplayTime, DateUtils.DISPLAY_PATTERN)

        val options = getBugStatus(item.status)
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvStatus).text = options.title
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvStatus)
            .setTextColor(
                ContextCompat.getColor(
                    context,
                    options.tag as Int
                )
            )
    }

    /**
     * Scans the list in order and returns the first option whose values equals the code, so a
     * duplicated code resolves to the earlier entry. An unmatched code gets the second entry.
     */
    private fun getBugStatus(status: Int): Options {
        for (options in bugStatusList) {
            if (options.values == status) {
                return options
            }
        }
        return bugStatusList[1]
    }
}
