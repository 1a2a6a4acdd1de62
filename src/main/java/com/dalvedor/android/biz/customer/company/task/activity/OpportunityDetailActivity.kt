/*
 * Shows one opportunity handed over by the caller: the stage bar, the note, the estimated period,
 * amount, member count and business, and the log when there is one. Nothing is loaded from the
 * network; all data comes from the serialized extra. The title bar's menu button opens the
 * business plan screen for this opportunity's ID.
 */
package com.dalvedor.android.biz.customer.company.task.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.company.task.model.OpportunityDetail
import com.dalvedor.android.biz.widget.TitleBar

/**
 * 商机详情：阶段、预计成交与商机日志；菜单添加商机规划
 */
class OpportunityDetailActivity : BizActivity() {

    companion object {
        private const val EXTRA_OPPORTUNITY = "extraOpportunity"
        private const val EXTRA_PK_COMPANY = "extraPkCompany"

        /**
         * Callers must start the screen through this method, because initView casts the extra
         * without a null check.
         */
        fun createIntent(context: Context, opportunity: OpportunityDetail, pkCompany: String): Intent =
            Intent(context, OpportunityDetailActivity::class.java)
                .putExtra(EXTRA_OPPORTUNITY, opportunity)
                .putExtra(EXTRA_PK_COMPANY, pkCompany)
    }

    private lateinit var opportunity: OpportunityDetail

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_opportunity_detail

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        // Throws if the extra is missing or of another type, since the cast does not allow null.
        opportunity = intent.getSerializableExtra(EXTRA_OPPORTUNITY) as OpportunityDetail
        findViewById<OpportunityStepView>(R.id.mOpportunitySteps).setStepStatus(opportunity.status)
        findViewById<TextView>(R.id.mTvNote).text = "商机备注：${opportunity.remark}"
        findViewById<TextView>(R.id.mTvEstimateDealTime).text = "成交周期：${opportunity.estimatePeriod}"
        // The amount is a BigDecimal and prints through its toString, so a value of 12000.50 with
        // scale 2 shows as "12000.50".
        findViewById<TextView>(R.id.mTvEstimateDealAmount).text = "成交金额：${opportunity.estimateTradeAmount}"
        findViewById<TextView>(R.id.mTvEstimateVipMemberCount).text = "会员人数：${opportunity.estimateVipQuota}"
        findViewById<TextView>(R.id.mTvEstimateDealBussiness).text = "成交业务：${opportunity.estimateBusiness}"
        // The log view is filled only when the list has entries; otherwise it keeps the state it
        // has in the layout.
        if (opportunity.logs.isNotEmpty()) {
            findViewById<OpportunityLogItemView>(R.id.mOpportunityLog).setData(opportunity)
        }
    }

    override fun initEvent() {
        findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener {
            // opportunity is assigned in initView, which must have run before this menu can be
            // tapped.
            startActivity(OpportunityAddBusinessPlanActivity.createIntent(mContext, opportunity.opportunityID))
        }
    }

    override fun initData() {}
}
