/*
 * Runs a three-button navigation bar that drives a ViewPager owned by the caller, with pages for
 * clock-in, apply and statistics. setup must run after this fragment's view exists, because it
 * builds the page list, binds each button to a page index, attaches the adapter and selects the
 * first tab. Button taps and pager swipes both go through doSelect. doSelect tracks the current
 * button, switches the selected state, moves the pager and tells the optional listener whether a
 * tab was selected or reselected.
 */
package com.dalvedor.android.biz.today.attendance.widget

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.dalvedor.android.biz.common.base.BizFragment
import com.dalvedor.android.biz.today.R
import com.dalvedor.android.biz.today.attendance.apply.AttendanceApplyFragment
import com.dalvedor.android.biz.today.attendance.clock.AttendanceClockInFragment
import com.dalvedor.android.biz.today.attendance.statistical.AttendanceStatisticalFragment
import java.util.ArrayList

class NavFragment : BizFragment(), View.OnClickListener {

    private var viewPager: ViewPager? = null
    private var currentNavButton: NavigationButton? = null
    private var tabSelectedListener: OnTabSelectedListener? = null
    private val fragmentList: ArrayList<Fragment> = ArrayList(5)

    /**
     * Reads fragmentList live, so the page count is whatever setup has put into the list.
     */
    inner class PageAdapter internal constructor(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }
    }

    interface OnTabSelectedListener {
        fun onTabSelected(navigationButton: NavigationButton)
        fun onTabReselected(navigationButton: NavigationButton)
    }

    override val layoutId: Int
        get() = R.layout.biz_today_fragment_attendance_nav

    override fun initEvent() {
        requireView().findViewById<NavigationButton>(R.id.mNavClock).setOnClickListener(this)
        requireView().findViewById<NavigationButton>(R.id.mNavApply).setOnClickListener(this)
        requireView().findViewById<NavigationButton>(R.id.mNavStatistical).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Only clicks from NavigationButton views lead to a selection; clicks from any other view
        // are ignored.
        when (v) {
            is NavigationButton -> {
                doSelect(v)
            }
        }
    }

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?, view: View?) {
    }

    fun setup(
        fragmentManager: FragmentManager,
        viewPager: ViewPager,
        listener: OnTabSelectedListener?
    ) {
        this.viewPager = viewPager
        this.tabSelectedListener = listener

        fragmentList.add(AttendanceClockInFragment.Companion.newInstance())
        fragmentList.add(AttendanceApplyFragment.Companion.newInstance())
        fragmentList.add(AttendanceStatisticalFragment.Companion.newInstance())
        // FragmentPagerAdapter tags the fragments it adds as
        // "android:switcher:<pagerId>:<position>". If the fragments were restored after
        // recreation, the list takes those instances instead of the fresh ones. For example, with
        // pager id 42, slot 1 looks up "android:switcher:42:1".
        for (i in fragmentList.indices) fragmentManager.findFragmentByTag("android:switcher:${viewPager.id}:$i")?.let { fragmentList[i] = it }

        requireView().findViewById<NavigationButton>(R.id.mNavClock)
            .init(
                R.drawable.biz_today_tab_ic_attendance_clock,
                R.string.biz_today_text_attendance_clock,
                fragmentList,
                0
            )
        requireView().findViewById<NavigationButton>(R.id.mNavApply)
            .init(
                R.drawable.biz_today_tab_ic_attendance_apply,
                R.string.biz_today_text_attendance_apply,
                fragmentList,
                1
            )
        requireView().findViewById<NavigationButton>(R.id.mNavStatistical)
            .init(
                R.drawable.biz_today_tab_ic_attendance_statistical,
                R.string.biz_today_text_attendance_statistical,
                fragmentList,
                2
            )
        // A limit of 4 is higher than the three pages, so every page stays alive once it has
        // loaded.
        this.viewPager?.offscreenPageLimit = 4
        this.viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Keeps the buttons in step when the user swipes, by routing the swiped position
                // into the same selection path as a tap.
                setCurrentItem(position)
            }
        })
        this.viewPager?.adapter = PageAdapter(fragmentManager)
        // currentNavButton is still null here, so doSelect takes the first-selection branch and
        // selects the clock tab.
        doSelect(requireView().findViewById(R.id.mNavClock))
    }

    /**
     * Handles three cases: the first call selects the button; tapping the current button only
     * fires onReselect and leaves the pager alone; tapping a different button clears the old one
     * and selects the new one. For example, if clock is current and the user taps apply, clock is
     * deselected, the pager goes to the apply button's tag (1), and the listener gets
     * onTabSelected.
     */
    private fun doSelect(newNavButton: NavigationButton) {
        var doSelect = false
        if (currentNavButton != null) {
            if (currentNavButton == newNavButton) {
                onReselect(currentNavButton!!)
            } else {
                currentNavButton!!.isSelected = false
                doSelect = true
            }
        } else {
            doSelect = true
        }

        if (doSelect) {
            newNavButton.isSelected = true
            // The button's tag must hold its page index as an Int; otherwise this cast fails.
            viewPager?.setCurrentItem(newNavButton.tag as Int, false)
            onSelected(newNavButton)
            currentNavButton = newNavButton
        }
    }

    private fun onSelected(navigationButton: NavigationButton) {
        tabSelectedListener?.onTabSelected(navigationButton)
    }

    private fun onReselect(navigationButton: NavigationButton) {
        tabSelectedListener?.onTabReselected(navigationButton)
    }


    /**
     * Maps a pager position to its button. Positions other than 0, 1 and 2 fall through and change
     * nothing.
     */
    fun setCurrentItem(position: Int) {
        when (position) {
            0 -> {
                doSelect(requireView().findViewById(R.id.mNavClock))
            }
            1 -> {
                doSelect(requireView().findViewById(R.id.mNavApply))
            }
            2 -> {
                doSelect(requireView().findViewById(R.id.mNavStatistical))
            }
        }
    }

}
