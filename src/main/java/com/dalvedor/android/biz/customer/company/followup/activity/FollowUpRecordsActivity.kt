/*
 * Shows a company's follow-up records as tabs in a view pager, with the title-bar menu button
 * changing per tab. Callers build the launch intent with createIntent, and initView reads the same
 * extras back into fields. initView then hands the fragment manager, the pager, this listener and
 * the company key to the nav fragment. The nav fragment reports tab changes through onTabSelected,
 * which sets the menu icon. A menu click starts a follow-up or training flow depending on the
 * current pager page, using the stored fields.
 */
package com.dalvedor.android.biz.customer.company.followup.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.company.followup.fragment.LogFollowUpFragment
import com.dalvedor.android.biz.customer.company.followup.fragment.TrainingRecordsFragment
import com.dalvedor.android.biz.customer.company.followup.widget.NavFragment
import com.dalvedor.android.biz.customer.company.followup.widget.NavigationButton
import com.dalvedor.android.biz.today.api.router.CreateTrainingTaskLauncher
import com.dalvedor.android.router.Launcher
import kotlinx.android.synthetic.main.biz_customer_activity_follow_up_records.*

class FollowUpRecordsActivity : BizActivity(), NavFragment.OnTabSelectedListener {

    companion object {

        /**
         * These keys are shared by createIntent and initView, so both sides must use the same
         * constant for each value.
         */
        private const val EXTRA_PK_COMPANY = "extraPkCompany"
        private const val EXTRA_COMPANY = "extraCompany"
        private const val EXTRA_ADMIN_CELLPHONE = "extraPkAdminCellphone"
        private const val EXTRA_IS_SCRAMBLE = "extraIsScramble"

        /**
         * adminCellphone may be null; initView then reads null and the menu click passes an empty
         * string instead.
         */
        fun createIntent(
            context: Context,
            pkCompany: String,
            company: String,
            adminCellphone: String?,
            isScramble: Int
        ): Intent {
            val intent = Intent(context, FollowUpRecordsActivity::class.java)
            intent.putExtra(EXTRA_PK_COMPANY, pkCompany)
            intent.putExtra(EXTRA_COMPANY, company)
            intent.putExtra(EXTRA_ADMIN_CELLPHONE, adminCellphone)
            intent.putExtra(EXTRA_IS_SCRAMBLE, isScramble)
            return intent
        }
    }

    private var pkCompany: String? = null
    private var company: String? = null
    private var adminCellphone: String? = null
    // Stays 0 when the extra is missing, because initView reads it with a default of 0.
    private var isScramble = 0

    override val layoutId: Int
        get() = R.layout.biz_customer_activity_follow_up_records

    override fun initView(savedInstanceState: Bundle?, view: View?) {
        pkCompany = intent.getStringExtra(EXTRA_PK_COMPANY)
        company = intent.getStringExtra(EXTRA_COMPANY)
        adminCellphone = intent.getStringExtra(EXTRA_ADMIN_CELLPHONE)
        isScramble = intent.getIntExtra(EXTRA_IS_SCRAMBLE, 0)
        // The cast expects the layout's mNavBar container to hold a NavFragment; any other
        // fragment type makes this cast throw.
        val navButtons = supportFragmentManager.findFragmentById(R.id.mNavBar) as NavFragment
        // A missing company key is passed on as an empty string.
        navButtons.setup(supportFragmentManager, mViewPager, this, pkCompany ?: "")
    }

    override fun initData() {
    }

    override fun initEvent() {
        mTitleBar.setOnMenuClickListener {
            when {
                // The choice follows the pager index, not the tab's fragment type. Index 0 opens
                // AddFollowUpActivity, index 2 opens the training-task creator, and index 1 or any
                // other index does nothing.
                mViewPager.currentItem == 0 -> startActivity(
                        AddFollowUpActivity.createIntent(
                                mContext,
                                pkCompany ?: "",
                                adminCellphone ?: "",
                                isScramble
                        )
                )
                // When Launcher.check() returns false the click is ignored; pkCompany and company
                // are passed even if null.
                mViewPager.currentItem == 2 -> if (Launcher.check()) {
                    Launcher
                            .navigation(CreateTrainingTaskLauncher::class.java)
                            .startActivity(mContext, pkCompany, company)
                }
            }
        }
    }

    // Any tab fragment other than these two hides the menu button.
    override fun onTabSelected(navigationButton: NavigationButton) {
        val currentTabFragment = navigationButton.fragment
        when (currentTabFragment) {
            is LogFollowUpFragment -> mTitleBar.setMenuImageResource(R.drawable.biz_customer_ic_follow_up_handwritten_follow_up)
            is TrainingRecordsFragment -> mTitleBar.setMenuImageResource(R.drawable.biz_ic_add)
            else -> mTitleBar.setMenuVisibility(View.GONE)
        }
    }

    override fun onTabReselected(navigationButton: NavigationButton) {
    }

}
