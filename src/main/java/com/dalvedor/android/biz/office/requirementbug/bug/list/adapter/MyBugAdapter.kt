/*
 * Binds each MyBug into the shared requirement/bug row layout, showing a product-prefixed title,
 * the creator, the formatted update time and a status label. The label's text and color come from
 * OptionsProvider's bug status options, matched on the item's numeric status. A closed bug
 * overrides only the color. LoadMoreModule lets the adapter take part in the list library's paged
 * loading.
 */
package com.dalvedor.android.biz.office.requirementbug.bug.list.adapter

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.api.model.OptionsProvider
import com.dalvedor.android.biz.office.requirementbug.bug.list.model.MyBug
import com.dalvedor.android.biz.widget.select.model.Options

class MyBugAdapter :
    BaseQuickAdapter<MyBug, BaseViewHolder>(R.layout.biz_office_item_requirement_bug), LoadMoreModule {
    /**
     * Fetched once per adapter instance, so every bound row reuses the same option list.
     */
    private val bugStatusList = OptionsProvider.bugStatusOptions()
    override fun convert(holder: BaseViewHolder, item: MyBug) {
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvTitle).text =
            String.format("[%s] %s", item.product, item.title)
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvCreatorName).text = item.creatorName
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvUpdateTime).text = DateUtils.formatDate(
            item.updateTime, DateUtils.LIST_TIME_FORMAT
        )
        val bugStatus = getBugStatus(item.status)
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvStatus).text = bugStatus.title
        // A closed bug keeps its status title but is drawn green. Otherwise the option's tag must
        // hold an Int color resource id, or the cast throws.
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvStatus).setTextColor(
            ContextCompat.getColor(
                context,
                if (item.closed) R.color.color_0b8_green else bugStatus.tag as Int
            )
        )
    }

    // Falls back to the second option when no status matches.
    private fun getBugStatus(status: Int): Options {
        // Linear scan that returns the first option whose values equals status. The fallback below
        // needs the list to hold at least two options.
        for (option in bugStatusList) {
            if (option.values == status.toInt()) {
                return option
            }
        }
        return bugStatusList[1]
    }
}
