/*
 * Hosts the attendance pages. The layout supplies a NavFragment and a ViewPager, and initView
 * hands both to the fragment with this activity as its tab listener, so the fragment's buttons do
 * the paging. A plain selection needs no work here. A repeated tap on the current button is
 * forwarded to that button's page.
 */
package com.dalvedor.android.biz.today.attendance;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.interf.OnTabReselectListener;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.attendance.widget.NavFragment;
import com.dalvedor.android.biz.today.attendance.widget.NavigationButton;

/**
 * Attendance home ("考勤管理", Today grid): the pages clock in / apply / statistics, switched by the
 * NavFragment's buttons; tapping the current button again tells its page.
 */
public class AttendanceActivity extends BizActivity implements NavFragment.OnTabSelectedListener {

    @Override
    public int getLayoutId() {
        return R.layout.biz_today_activity_attendance;
    }

    @Override
    public void initView(Bundle savedInstanceState, View rootView) {
        // The layout must declare a NavFragment under mNavFragment; otherwise this cast fails, or
        // the setup call fails on a null.
        NavFragment navFragment = (NavFragment) getSupportFragmentManager().findFragmentById(R.id.mNavFragment);
        // The same fragment manager and the ViewPager go to setup so the buttons can switch pages;
        // this activity receives the selection callbacks.
        navFragment.setup(getSupportFragmentManager(), findViewById(R.id.mViewPager), this);
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initData() {
    }

    /**
     * NavFragment already switches the page, so nothing more happens on a plain selection.
     */
    @Override
    public void onTabSelected(NavigationButton navigationButton) {
    }

    @Override
    public void onTabReselected(NavigationButton navigationButton) {
        // A page that does not implement OnTabReselectListener ignores the repeated tap; the
        // instanceof test also passes over a null fragment.
        Fragment fragment = navigationButton.getFragment();
        if (fragment instanceof OnTabReselectListener) {
            ((OnTabReselectListener) fragment).onTabReselect();
        }
    }
}
