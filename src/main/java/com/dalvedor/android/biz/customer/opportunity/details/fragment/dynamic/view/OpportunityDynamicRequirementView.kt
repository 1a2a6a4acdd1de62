/*
 * Renders a requirements section: a fixed header string and an embedded list of requirement
 * records showing submitter name and phone, creation date, a colored status and the requirement
 * title. Initialisation inflates the layout, creates the adapter and only then wires the click
 * listener that reads it. setData swaps in a new list, and tapping a title launches the
 * requirement editor with that row's requirementID.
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
import com.dalvedor.android.biz.office.api.router.RequirementEditLauncher
import com.dalvedor.android.biz.widget.select.model.Options
import com.dalvedor.android.router.Launcher
import kotlinx.android.synthetic.main.biz_customer_item_opportunity_dynamic_requirement.view.*
import kotlinx.android.synthetic.main.biz_customer_layout_opportunity_dynamic_requirement.view.*

class OpportunityDynamicRequirementView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Set inside initView; initEvent reads it, so swapping the two calls in init would throw
    // UninitializedPropertyAccessException.
    private lateinit var mAdClueDynamic: ClueDynamicAdapter

    init {
        // Must precede initView, whose synthetic view references resolve against the children
        // inflated here.
        LayoutInflater.from(context).inflate(R.layout.biz_customer_layout_opportunity_dynamic_requirement, this)
        initView()
        initEvent()
    }

    private fun initView() {
        mTvBusiness.text = "需求"
        mRvBusiness.apply {
            // Disabling nested scrolling leaves scrolling to any enclosing scrolling container.
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(context)
            mAdClueDynamic = ClueDynamicAdapter()
            adapter = mAdClueDynamic
        }
    }

    private fun initEvent() {
        // The adapter registers mTvDescription as its only clickable child, so the when branch
        // below is the single path; the row item is cast to Requirement.
        mAdClueDynamic.setOnItemChildClickListener { _, view, position ->
            val xu = mAdClueDynamic.getItem(position) as CustomerClueDynamic.Requirement
            when (view.id) {
                R.id.mTvDescription -> {
                    // Launch is skipped entirely when Launcher.check() is false.
                    if (Launcher.check()) {
                        Launcher.navigation(RequirementEditLauncher::class.java).startActivity(context, 19, xu.requirementID)
                    }
                }
            }
        }
    }

    fun setData(isTop: Boolean, data: List<CustomerClueDynamic.Requirement>) {
        // For the top entry the upper view becomes INVISIBLE, not GONE, so its space is kept and
        // rows stay aligned.
        mViewTimeUp.visibility = if (isTop) View.INVISIBLE else View.VISIBLE
        mAdClueDynamic.setList(data)
    }

    inner class ClueDynamicAdapter : BaseQuickAdapter<CustomerClueDynamic.Requirement, BaseViewHolder>(R.layout.biz_customer_item_opportunity_dynamic_requirement) {

        /**
         * Each option maps a status number (values) to a title and keeps a color resource id in
         * tag.
         */
        private val statusList = OptionsProvider.statusOptions()

        init {
            addChildClickViewIds(R.id.mTvDescription)
        }

        override fun convert(holder: BaseViewHolder, item: CustomerClueDynamic.Requirement) {
            holder.itemView.apply {
                mTvUserName.text = String.format("%s  %s", item.userName, item.cellphone)
                mTvCreateTime.text = DateUtils.format(item.createTime, DateUtils.DATE_FORMAT)
                val status = getRequirementStatus(item.status)
                mTvStatus.text = status.title
                // The cast requires tag to be an Int, otherwise ClassCastException is thrown while
                // binding.
                mTvStatus.setTextColor(ContextCompat.getColor(this@ClueDynamicAdapter.context, status.tag as Int))
                // Recycled views keep old colors, so each bind sets the date color explicitly:
                // position 0 gets text4, every other row text3.
                if (holder.layoutPosition == 0) {
                    mTvCreateTime.setTextColor(ContextCompat.getColor(this@ClueDynamicAdapter.context, R.color.color_base_text4))
                } else {
                    mTvCreateTime.setTextColor(ContextCompat.getColor(this@ClueDynamicAdapter.context, R.color.color_base_text3))
                }
                mTvDescription.text = item.title
                mTvDescription.setTextColor(ContextCompat.getColor(this@ClueDynamicAdapter.context, R.color.color_07c_blue))
            }
        }

        /**
         * Linear scan returning the first option with values equal to the status; with no match it
         * returns statusList[1], which requires statusList to have at least two items.
         */
        private fun getRequirementStatus(value: Int): Options {
            statusList.forEach {
                if (it.values == value) {
                    return it
                }
            }
            // No matching status: fall back to the second option
            return statusList[1]
        }
    }
}
