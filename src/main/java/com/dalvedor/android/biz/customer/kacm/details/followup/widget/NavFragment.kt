/*
 * Bottom bar with two NavigationButtons that drives a ViewPager owned by the host. The host must
 * call setup once the view exists: it creates the two child fragments for the customer, binds each
 * button to its page index, installs a pager adapter and selects the first tab. Clicks wired in
 * initEvent then go through doSelect, which keeps one button selected, moves the pager without
 * animation and reports a new selection or a reselection to the optional listener.
 */
package com.dalvedor.android.biz.customer.kacm.details.followup.widget

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dalvedor.android.biz.common.base.BizFragment
import com.dalvedor.android.biz.customer.R
import com.dalvedor.android.biz.customer.kacm.details.followup.fragment.call.KACallFollowUpFragment
import com.dalvedor.android.biz.customer.kacm.details.followup.fragment.followup.KAFollowUpFragment

/**
 * KA 跟进记录的底部导航：跟进记录与通话录音两页
 */
class NavFragment : BizFragment(), View.OnClickListener {
    private var viewPager: ViewPager? = null
    private var currentNavButton: NavigationButton? = null
    private var tabSelectedListener: OnTabSelectedListener? = null
    /**
     * Filled only in setup; calling setup again appends to it rather than replacing it.
     */
    private val fragmentList: ArrayList<Fragment> = ArrayList(2)

    interface OnTabSelectedListener {
        fun onTabSelected(navigationButton: NavigationButton)
        fun onTabReselected(navigationButton: NavigationButton)
    }

    override val layoutId: Int
        get() = R.layout.biz_customer_fragment_ka_follow_up_nav

    override fun initView(savedInstanceState: Bundle?, view: View?) {}

    override fun initEvent() {
        requireView().findViewById<NavigationButton>(R.id.mNavFollowUp).setOnClickListener(this)
        requireView().findViewById<NavigationButton>(R.id.mNavCallRecord).setOnClickListener(this)
    }

    override fun initData() {}

    override fun onClick(v: View) {
        if (v is NavigationButton) doSelect(v)
    }

    fun setup(fragmentManager: FragmentManager, viewPager: ViewPager, listener: OnTabSelectedListener?, customerID: Int) {
        this.viewPager = viewPager
        this.tabSelectedListener = listener
        fragmentList.add(KAFollowUpFragment.newInstance(customerID))
        fragmentList.add(KACallFollowUpFragment.Companion.newInstance(customerID))
        // requireView throws if setup runs before the view is created or after it is destroyed.
        val followUp = requireView().findViewById<NavigationButton>(R.id.mNavFollowUp)
        followUp.init(R.drawable.biz_customer_ic_ka_nav_follow_up, R.string.biz_customer_ka_follow_up_records, fragmentList, 0)
        requireView().findViewById<NavigationButton>(R.id.mNavCallRecord)
            .init(R.drawable.biz_customer_ic_ka_nav_call_record, R.string.biz_customer_ka_call_records, fragmentList, 1)
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach RESUMED; the
        // other page stops at STARTED.
        viewPager.adapter = object : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment = fragmentList[position]
            override fun getCount(): Int = fragmentList.size
        }
        // With the limit equal to the page count, neither page's view is destroyed when switching.
        viewPager.offscreenPageLimit = fragmentList.size
        // currentNavButton is still null here, so this first call takes the selection path and
        // fires onTabSelected, not onTabReselected.
        doSelect(followUp)
    }

    private fun doSelect(newNavButton: NavigationButton) {
        val oldNavButton = currentNavButton
        // Identity check: tapping the active tab leaves the selection and page unchanged and only
        // reports a reselect.
        if (oldNavButton === newNavButton) {
            tabSelectedListener?.onTabReselected(newNavButton)
            return
        }
        oldNavButton?.isSelected = false
        newNavButton.isSelected = true
        currentNavButton = newNavButton
        // The cast requires the button's tag to hold an Int page index; false skips the swipe
        // animation.
        viewPager?.setCurrentItem(newNavButton.tag as Int, false)
        tabSelectedListener?.onTabSelected(newNavButton)
    }
}
