/*
 * Binds each associated requirement item to an inflated list row that shows a bracketed title, the
 * creator name, the creation time and a status label. The label's text and colour come from
 * options loaded once per binder. onCreateViewHolder stores the row context that the click handler
 * later uses to open the requirement editor with the item's requirementID.
 */
package com.dalvedor.android.biz.today.feedback.details.associated.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.dalvedor.android.biz.office.api.model.OptionsProvider
import com.dalvedor.android.biz.office.api.router.RequirementEditLauncher
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.feedback.details.associated.model.CustomerFeedbackAssociated
import com.dalvedor.android.biz.widget.select.model.Options
import com.dalvedor.android.router.Launcher

class CustomerFeedbackAssociatedRequirementViewBinder :
    ItemViewBinder<CustomerFeedbackAssociated.Requirement, CustomerFeedbackAssociatedRequirementViewBinder.CustomViewHolder>() {

    /**
     * Holds the context of the most recently inflated row and is shared by every row's click
     * handler.
     */
    private lateinit var mContext: Context

    class CustomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /*需求状态*/
    private val requirementStatusOptions: MutableList<Options> = OptionsProvider.requirementStatusOptions()

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CustomViewHolder {
        val view =
            inflater.inflate(R.layout.biz_today_item_customer_feedback_associated_requirement, parent, false)
        mContext = view.context
        return CustomViewHolder(view)
    }

    override fun onBindViewHolder(holder: CustomViewHolder, item: CustomerFeedbackAssociated.Requirement) {
        // With bugPUName "A" and title "B" the title reads "[A]B".
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvTitle).text =
            String.format("[%s]%s", item.bugPUName, item.title)
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvUserName).text =
            item.creatorName
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvCreateTime).text = item.createTime

        val statusOption = findStatusOption(item.status)
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvStatus).text = statusOption.title
        // No closed state overrides the colour here. The option's tag is always cast to Int and
        // used as a colour resource, so every tag must be an Int.
        holder.itemView.findViewById<AppCompatTextView>(R.id.mTvStatus).setTextColor(
            ContextCompat.getColor(
                holder.itemView.context,
                statusOption.tag as Int
            )
        )

        holder.itemView.setOnClickListener {
            // The editor opens only when Launcher.check() returns true; otherwise the click does
            // nothing.
            if (Launcher.check()) {
                Launcher.navigation(RequirementEditLauncher::class.java)
                    .startActivity(mContext, 19, item.requirementID)
            }
        }
    }

    /**
     * Returns the first option whose values equals status, or else the entry at index 1, so the
     * options list must hold at least two entries.
     */
    private fun findStatusOption(status: Int): Options {
        requirementStatusOptions.forEach {
            if (it.values == status)
                return it
        }
        return requirementStatusOptions[1]
    }
}
