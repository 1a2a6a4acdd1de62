/*
 * Hosts the old-customer list. On first creation initView adds an OldCustomerFragment to
 * mFlContent; the activity itself loads no data and handles no events.
 */
package com.dalvedor.android.biz.customer.oldcustomer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.customer.R

/**
 * 老客户列表的宿主界面
 */
class OldCustomerActivity : BizActivity() {

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_old_customer

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        // When the activity is restored, the fragment manager brings back the fragment it had, so
        // the fragment is added only on a fresh start.
        if (savedInstanceState == null) {
            // commitNow attaches the fragment before initView returns.
            supportFragmentManager.beginTransaction()
                .add(R.id.mFlContent, OldCustomerFragment.newInstance())
                .commitNow()
        }
    }

    override fun initEvent() {}

    override fun initData() {}

    companion object {
        /**
         * The screen needs no extras.
         */
        fun createIntent(context: Context): Intent = Intent(context, OldCustomerActivity::class.java)
    }
}
