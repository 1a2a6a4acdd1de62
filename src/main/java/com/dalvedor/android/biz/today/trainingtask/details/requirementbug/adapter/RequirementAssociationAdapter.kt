/*
 * Shows each associated requirement in the same list-item layout the bug list uses: a bracketed
 * title, the author name, the formatted update time and a status label. For each row, convert
 * resolves the status code to an option from a requirement status list loaded once per adapter.
 * That option's title becomes the label text and its tag becomes the label color.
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
 * 关联需求适配器
 */
class RequirementAssociationAdapter :
    BaseQuickAdapter<RequirementBug.Requirement, BaseViewHolder>(R.layout.biz_today_item_training_task_requirement_bug) {

    /**
     * getRequirementStatus falls back to index 1 of this list, so the list must hold at least two
     * options.
     */
    private val statusList = OptionValues.getRequirementStatusList()

    override fun convert(holder: BaseViewHolder, item: RequirementBug.Requirement) {

        // With bugPUName "A" and title "B", the row title is "[A] B".
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvTitle).text =
            String.format("[%s] %s", item.bugPUName, item.title)

        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvCreatorName).text =
            item.dalvedorUserName
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvUpdateTime).text =
            DateUtils.formatDate(item.updateTime, DateUtils.DISPLAY_PATTERN)

        val options = getRequirementStatus(item.status)
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvStatus).text = options.title
        // The tag is cast to Int and handed to getColor as a color resource id. Any other tag type
        // throws ClassCastException while the row binds.
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvStatus)
            .setTextColor(
                ContextCompat.getColor(
                    context,
                    options.tag as Int
                )
            )
    }

    /**
     * Returns the first option whose values matches the code, so duplicates resolve to the earlier
     * one. A code with no match falls back to the second list entry.
     */
    private fun getRequirementStatus(status: Int): Options {
        for (options in statusList) {
            if (options.values == status) {
                return options
            }
        }
        return statusList[1]
    }
}
