/*
 * Shows a customer's follow-up history screen. It reads the customer ID and contact cellphone from
 * the launching Intent, then passes the ID, the bottom NavFragment and the NoScrollViewPager to
 * NavFragment.setup, along with this activity as the tab listener. The title bar menu opens
 * KAFollowUpAddActivity with the same two values. The menu's icon or visibility follows which
 * tab's fragment is selected, and callers should build the Intent with createIntent so the extra
 * keys match.
 */
package com.dalvedor.android.biz.customer.kacm.details.followup

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.kacm.details.followup.add.KAFollowUpAddActivity
import com.dalvedor.android.biz.customer.kacm.details.followup.fragment.followup.KAFollowUpFragment
import com.dalvedor.android.biz.customer.kacm.details.followup.widget.NavFragment
import com.dalvedor.android.biz.customer.kacm.details.followup.widget.NavigationButton
import com.dalvedor.android.biz.widget.NoScrollViewPager
import com.dalvedor.android.biz.widget.TitleBar

/**
 * 跟进记录
 * 历史跟进记录
 */
class KAFollowUpRecordsActivity : BizActivity(), NavFragment.OnTabSelectedListener {
    /**
     * Defaults to 0 when the Intent has no ID, and that same value is passed on to the nav setup
     * and the add screen.
     */
    private var customerID = 0
    /**
     * Falls back to an empty string when the extra is missing, so the add screen always gets a
     * non-null value.
     */
    private var contactCellphone: String = ""
    override val layoutId: Int
        get() = R.layout.biz_customer_activity_ka_follow_up_records

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        customerID = intent.getIntExtra(EXTRA_CUSTOMER_ID, 0)
        contactCellphone = intent.getStringExtra(EXTRA_CONTACT_CELLPHONE) ?: ""
        //底部导航Fragment
        val fragment1 = supportFragmentManager.findFragmentById(R.id.mNavBar) as NavFragment
        val mViewPager = findViewById<NoScrollViewPager>(R.id.mViewPager)
        // This activity implements NavFragment.OnTabSelectedListener and is passed here, which is
        // how onTabSelected below can receive tab changes.
        fragment1.setup(supportFragmentManager, mViewPager, this, customerID)
    }

    override fun initData() {}

    override fun initEvent() {
        // The click reads the fields when it fires, so it uses the values loaded in initView.
        findViewById<TitleBar>(R.id.mTitleBar).setOnMenuClickListener {
            startActivity(
                KAFollowUpAddActivity.createIntent(
                    mContext,
                    customerID,
                    contactCellphone
                )
            )
        }
    }

    /**
     * Only a tab backed by KAFollowUpFragment sets the handwritten follow-up icon; every other tab
     * hides the menu with GONE.
     */
    override fun onTabSelected(navigationButton: NavigationButton) {
        if (navigationButton.fragment is KAFollowUpFragment) {
            findViewById<TitleBar>(R.id.mTitleBar).setMenuImageResource(R.drawable.biz_customer_ic_follow_up_handwritten_follow_up)
        } else {
            findViewById<TitleBar>(R.id.mTitleBar).setMenuVisibility(View.GONE)
        }
    }

    override fun onTabReselected(navigationButton: NavigationButton) {}

    companion object {
        private const val EXTRA_CUSTOMER_ID = "extraCustomerID"
        private const val EXTRA_CONTACT_CELLPHONE = "extraContactCellphone"
        /**
         * The extra keys are private, so this is the way to fill the extras that initView reads.
         */
        fun createIntent(context: Context, customerID: Int, contactCellphone: String): Intent {
            val intent = Intent(context, KAFollowUpRecordsActivity::class.java)
            intent.putExtra(EXTRA_CUSTOMER_ID, customerID)
            intent.putExtra(EXTRA_CONTACT_CELLPHONE, contactCellphone)
            return intent
        }
    }


}
