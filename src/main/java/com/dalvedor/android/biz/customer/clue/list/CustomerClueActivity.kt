/*
 * Hosts CustomerClueFragment for a creation-time range. createIntent writes the start and end
 * times as string extras, and initView reads them back into the fragment's newInstance.
 */
package com.dalvedor.android.biz.customer.clue.list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.customer.R

/**
 * 线索列表界面（CustomerClueLauncher 的目标）：按创建时间段看线索
 */
class CustomerClueActivity : BizActivity() {
    override val layoutId: Int
        get() = R.layout.biz_customer_activity_customer_clue

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // Adds the fragment only on a fresh start. After recreation the fragment manager restores
        // it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.mFlContent, CustomerClueFragment.newInstance(intent.getStringExtra(EXTRA_START_TIME), intent.getStringExtra(EXTRA_END_TIME)))
                .commit()
        }
    }

    override fun initEvent() {}

    override fun initData() {}

    companion object {
        private const val EXTRA_START_TIME = "extraStartTime"
        private const val EXTRA_END_TIME = "extraEndTime"

        /**
         * Either bound may be null. getStringExtra then returns null, and the fragment receives
         * null.
         */
        fun createIntent(context: Context, startTime: String?, endTime: String?): Intent {
            return Intent(context, CustomerClueActivity::class.java)
                .putExtra(EXTRA_START_TIME, startTime)
                .putExtra(EXTRA_END_TIME, endTime)
        }
    }
}
