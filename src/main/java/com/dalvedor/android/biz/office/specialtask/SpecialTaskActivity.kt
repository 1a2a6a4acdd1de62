/*
 * Puts two list fragments into one container and switches between them by showing one and hiding
 * the other, so neither is recreated on a tab change. initView adds both fragments hidden.
 * initData shows the tab given in the intent, and the two tab labels call the same showTab on
 * click. showTab also marks the matching label as selected.
 */
package com.dalvedor.android.biz.office.specialtask

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.dalvedor.android.biz.common.base.BizActivity
import com.dalvedor.android.biz.office.R
import com.dalvedor.android.biz.office.specialtask.smallprogram.list.SmallProgramRegisterListFragment
import com.dalvedor.android.biz.office.specialtask.thiz.list.SpecialTaskListFragment

/**
 * The office's special tasks: tab 0 the special task list, tab 1 the mini-program registrations.
 */
class SpecialTaskActivity : BizActivity() {
    companion object {
        private const val EXTRA_TAB = "extraTab"

        /**
         * Callers pick the first tab with 0 and the second with 1.
         */
        fun newIntent(context: Context, tab: Int): Intent =
            Intent(context, SpecialTaskActivity::class.java).putExtra(EXTRA_TAB, tab)
    }

    /**
     * New fragment instances are built with each activity instance, before any state restore.
     */
    private val fragments: List<Fragment> = listOf(SpecialTaskListFragment.newInstance(), SmallProgramRegisterListFragment())

    override val layoutId: Int
        get() = R.layout.biz_office_activity_special_task

    override fun initView(savedInstanceState: Bundle?, contentView: View?) {
        supportFragmentManager.beginTransaction().apply {
            // After a recreation, the fragment manager restores the fragments it held in this
            // container; removing them first stops them from stacking under the new instances.
            supportFragmentManager.fragments.filter { it.id == R.id.mFlContentContainer }.forEach { remove(it) }
            // commitNow applies the adds at once, so the first showTab call finds both fragments
            // already attached.
            fragments.forEach { add(R.id.mFlContentContainer, it).hide(it) }
        }.commitNow()
    }

    override fun initEvent() {
        findViewById<AppCompatTextView>(R.id.mTvSpecialTaskTab).setOnClickListener { showTab(0) }
        findViewById<AppCompatTextView>(R.id.mTvSmallProgramTab).setOnClickListener { showTab(1) }
    }

    override fun initData() {
        // With no extra, the first tab is shown.
        showTab(intent.getIntExtra(EXTRA_TAB, 0))
    }

    private fun showTab(tab: Int) {
        findViewById<AppCompatTextView>(R.id.mTvSpecialTaskTab).isSelected = tab == 0
        findViewById<AppCompatTextView>(R.id.mTvSmallProgramTab).isSelected = tab == 1
        supportFragmentManager.beginTransaction().apply {
            // Any index other than 0 or 1 hides both fragments and selects neither label.
            fragments.forEachIndexed { index, fragment -> if (index == tab) show(fragment) else hide(fragment) }
        }.commitNow()
    }
}
