/*
 * Shows a fixed "Bug" header above a non-scrolling list of bug records, each row giving reporter
 * name and phone, creation date, a colored status and a tappable description. The constructor
 * inflates the layout, builds the adapter, then attaches the click handler, and the handler
 * depends on the adapter. setData replaces every row, and tapping a description opens the bug
 * editor for that row's id.
 */
package com.dalvedor.android.biz.customer.opportunity.details.fragment.dynamic.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalvedor.android.biz.common.utils.DateUtils
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.clue.details.dynamic.model.CustomerClueDynamic
import com.dalvedor.android.biz.office.api.model.OptionsProvider
import com.dalvedor.android.biz.office.api.router.BugEditLauncher
import com.dalvedor.android.biz.widget.select.model.Options
import com.dalvedor.android.router.Launcher
import kotlinx.android.synthetic.main.biz_customer_item_opportunity_dynamic_bug.view.*
import kotlinx.android.synthetic.main.biz_customer_layout_opportunity_dynamic_bug.view.*

class OpportunityDynamicBugView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Assigned in initView, so initEvent must run after it or reading this property throws
    // UninitializedPropertyAccessException.
    private lateinit var mAdClueDynamic: ClueDynamicAdapter

    init {
        // Inflating comes first because the synthetic accessors used in initView find their views
        // under this layout.
        LayoutInflater.from(context).inflate(R.layout.biz_customer_layout_opportunity_dynamic_bug, this)
        initView()
        initEvent()
    }

    private fun initView() {
        mTvBusiness.text = String.format("%s", "Bug")
        mRvBusiness.apply {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            mAdClueDynamic = ClueDynamicAdapter()
            adapter = mAdClueDynamic
        }
    }

    private fun initEvent() {
        // Only mTvDescription is registered as a clickable child, so this fires for that view
        // alone; the tapped item is cast to Bug.
        mAdClueDynamic.setOnItemChildClickListener { _, view, position ->
            val bug = mAdClueDynamic.getItem(position) as CustomerClueDynamic.Bug
            when (view.id) {
                R.id.mTvDescription -> {
                    // The editor opens only when Launcher.check() returns true; otherwise the tap
                    // is ignored.
                    if (Launcher.check()) {
                        Launcher.navigation(BugEditLauncher::class.java).startActivity(context, 19, bug.id)
                    }
                }
            }
        }
    }

    fun setData(isTop: Boolean, data: List<CustomerClueDynamic.Bug>) {
        // INVISIBLE rather than GONE hides the upper view for the top entry while keeping its
        // space, so the layout does not shift.
        mViewTimeUp.visibility = if (isTop) View.INVISIBLE else View.VISIBLE
        mAdClueDynamic.setList(data)
    }

    inner class ClueDynamicAdapter : BaseQuickAdapter<CustomerClueDynamic.Bug, BaseViewHolder>(R.layout.biz_customer_item_opportunity_dynamic_bug) {

        /**
         * Options are matched on their values field; each supplies a display title and, in tag, a
         * color resource id.
         */
        private val bugStatusList = OptionsProvider.bugStatusOptions()

        init {
            addChildClickViewIds(R.id.mTvDescription)
        }

        override fun convert(holder: BaseViewHolder, item: CustomerClueDynamic.Bug) {
            holder.itemView.apply {
                mTvUserName.text = String.format("%s  %s", item.userName, item.cellphone)
                mTvCreateTime.text = DateUtils.format(item.createTime, DateUtils.DATE_FORMAT)
                val status = getBugStatus(item.status)
                mTvStatus.text = status.title
                // tag must hold an Int color resource id, or this cast throws ClassCastException.
                mTvStatus.setTextColor(ContextCompat.getColor(this@ClueDynamicAdapter.context, status.tag as Int))
                // Both branches set a color because rows are recycled, and a reused first row
                // would otherwise keep its color elsewhere.
                if (holder.layoutPosition == 0) {
                    mTvCreateTime.setTextColor(ContextCompat.getColor(this@ClueDynamicAdapter.context, R.color.color_base_text4))
                } else {
                    mTvCreateTime.setTextColor(ContextCompat.getColor(this@ClueDynamicAdapter.context, R.color.color_base_text3))
                }
                mTvDescription.text = item.qaContent
                mTvDescription.setTextColor(ContextCompat.getColor(this@ClueDynamicAdapter.context, R.color.color_07c_blue))
            }
        }

        /**
         * Returns the first option whose values equals the status; an unmatched status yields
         * bugStatusList[1], so the list needs at least two entries.
         */
        private fun getBugStatus(value: Int): Options {
            bugStatusList.forEach {
                if (it.values == value) {
                    return it
                }
            }
            // No matching status: fall back to the second option
            return bugStatusList[1]
        }
    }
}
