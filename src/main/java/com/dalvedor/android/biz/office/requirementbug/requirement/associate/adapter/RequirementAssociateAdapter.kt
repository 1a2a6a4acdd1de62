/*
 * Binds each MyRequirement into the same row layout the bug list uses, showing a product-prefixed
 * title, the creator, the formatted update time and a colored status label. Main requirements get
 * a marker at the start of the title, colored red through a span, while other rows use plain text.
 * Status text and color come from OptionsProvider's requirement options, matched on the numeric
 * status, with no closed-state override.
 */
package com.dalvedor.android.biz.office.requirementbug.requirement.associate.adapter

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.api.model.OptionsProvider
import com.dalvedor.android.biz.office.requirementbug.requirement.list.model.MyRequirement
import com.dalvedor.android.biz.widget.select.model.Options

class RequirementAssociateAdapter :
    BaseQuickAdapter<MyRequirement, BaseViewHolder>(R.layout.biz_office_item_requirement_bug) {

    /**
     * Loaded once when the adapter is built and shared by every bound row.
     */
    private val statusList = OptionsProvider.requirementStatusOptions()

    override fun convert(holder: BaseViewHolder, item: MyRequirement) {
        if (item.isMainRequirement) {
            val title = String.format("[主] [%s] %s", item.product, item.title)
            // The marker is three characters ('[', the character, ']'), so the span range 0 to 3
            // covers exactly it and stops before the following space. With INCLUSIVE_EXCLUSIVE,
            // text inserted at index 0 would also take the red color.
            val spannableString = SpannableString(title)
            // Highlights the leading "[主]" marker
            spannableString.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_f44_red)),
                0,
                3,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            holder.itemView.findViewById<AppCompatTextView>(R.id.mTvTitle).text = spannableString
        } else {
            holder.itemView.findViewById<AppCompatTextView>(R.id.mTvTitle).text =
                String.format("[%s] %s", item.product, item.title)
        }
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvCreatorName).text = item.creatorName
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvUpdateTime).text = DateUtils.formatDate(
            item.updateTime, DateUtils.LIST_TIME_FORMAT
        )
        val requirementStatus = getRequirementStatus(item.status)
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvStatus).text =
            requirementStatus.title
        // The tag must be an Int color resource id for ContextCompat.getColor, or the cast throws.
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvStatus)
            .setTextColor(ContextCompat.getColor(context, requirementStatus.tag as Int))
    }

    // Falls back to the second option when no status matches.
    private fun getRequirementStatus(status: Int): Options {
        // Returns the first option whose values equals status. The index 1 fallback requires at
        // least two options in the list.
        for (option in statusList) {
            if (option.values == status.toInt()) {
                return option
            }
        }
        return statusList[1]
    }
}
