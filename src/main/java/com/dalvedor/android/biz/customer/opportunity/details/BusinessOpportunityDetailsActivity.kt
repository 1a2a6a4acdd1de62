package com.dalvedor.android.biz.customer.opportunity.details

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.widget.TitleBar

/**
 * 商机详情的宿主界面（标签页随商机部分加入）
 */
class BusinessOpportunityDetailsActivity : BizActivity() {
    override val layoutId: Int
        get() = R.layout.biz_customer_activity_business_opportunity_details

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        findViewById<TitleBar>(R.id.mTitleBar).setTitleText("商机详情")
    }

    override fun initEvent() {}

    override fun initData() {}

    companion object {
        const val EXTRA_OPPORTUNITY_ID = "extraOpportunityID"
        const val EXTRA_PK_COMPANY = "extraPKCompany"

        fun createIntent(context: Context, opportunityID: Int, pkCompany: String): Intent {
            return Intent(context, BusinessOpportunityDetailsActivity::class.java)
                .putExtra(EXTRA_OPPORTUNITY_ID, opportunityID)
                .putExtra(EXTRA_PK_COMPANY, pkCompany)
        }
    }
}
