/*
 * Binds each MyRequirement to the shared requirement/bug item layout and supports load-more paging
 * through LoadMoreModule. Each row shows the product-prefixed title, creator, formatted update
 * time and a status label. The status label's text and colour come from the Options entry whose
 * value matches the item's numeric status.
 */
package com.dalvedor.android.biz.office.requirementbug.requirement.list.adapter

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.api.model.OptionsProvider
import com.dalvedor.android.biz.office.requirementbug.requirement.list.model.MyRequirement
import com.dalvedor.android.biz.widget.select.model.Options

class MyRequirementAdapter : BaseQuickAdapter<MyRequirement, BaseViewHolder>(R.layout.biz_office_item_requirement_bug), LoadMoreModule {

    /**
     * Loaded once per adapter; each entry's tag is read as a colour resource id in convert.
     */
    private val statusList: MutableList<Options> = OptionsProvider.getStatusOptions()

    override fun convert(holder: BaseViewHolder, item: MyRequirement) {
        // For example, product "App" and title "Login" display as "[App] Login".
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvTitle).text = "[%s] %s".format(item.product, item.title)
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvCreatorName).text = item.creatorName
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvUpdateTime).text = DateUtils.formatDate(item.updateTime, DateUtils.DEFAULT_FORMAT)
        val status = getRequirementStatus(item.status)

        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvStatus).text = status.title
        // The cast requires every status option's tag to be an Int colour resource id, or binding
        // throws.
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvStatus)
            .setTextColor(ContextCompat.getColor(context, status.tag as Int))
    }

    /**
     * Does a linear scan and returns the first option whose values equals status.
     */
    private fun getRequirementStatus(status: Int): Options {
        for (options in statusList) {
            if (options.values == status) {
                return options
            }
        }
        // An unmatched status falls back to the second option, so statusList needs at least two
        // entries or this throws.
        return statusList[1]
    }

}
