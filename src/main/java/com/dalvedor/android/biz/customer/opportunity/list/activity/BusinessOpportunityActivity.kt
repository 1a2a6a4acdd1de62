/*
 * Hosts the opportunity list fragment, passing it the optional start and end time from the Intent
 * unchanged.
 */
package com.dalvedor.android.biz.customer.opportunity.list.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.opportunity.list.BusinessOpportunityFragment

/**
 * 业务机会列表的宿主界面（BusinessOpportunityLauncher 的目标），可带开始与结束时间
 */
class BusinessOpportunityActivity : BizActivity() {

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_business_opportunity

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // the existing one, and adding again would stack a second list.
        if (savedInstanceState == null) {
            // commitNow attaches the fragment synchronously, before initView returns.
            supportFragmentManager.beginTransaction()
                .add(R.id.mFlContent, BusinessOpportunityFragment.newInstance(
                    intent.getStringExtra(EXTRA_START_TIME), intent.getStringExtra(EXTRA_END_TIME)))
                .commitNow()
        }
    }

    override fun initEvent() {}

    override fun initData() {}

    companion object {
        private const val EXTRA_START_TIME = "extraStartTime"
        private const val EXTRA_END_TIME = "extraEndTime"

        /**
         * Either time may be null; then the matching extra reads back as null.
         */
        fun createIntent(context: Context, startTime: String?, endTime: String?): Intent {
            return Intent(context, BusinessOpportunityActivity::class.java)
                .putExtra(EXTRA_START_TIME, startTime)
                .putExtra(EXTRA_END_TIME, endTime)
        }
    }
}
