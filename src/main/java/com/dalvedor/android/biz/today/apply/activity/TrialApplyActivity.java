/*
 * Hosts two fixed pages in a ViewPager with a TabLayout, and the page shown first comes from the
 * position extra, defaulting to the VIP house page. Both fragments are built once in `initView`,
 * and the offscreen limit equals the page count, so neither page is torn down when the user
 * switches. The fragments report their totals back through `updateTotalCount`, which rewrites a
 * tab's text with the format string for that page index.
 */
package com.dalvedor.android.biz.today.apply.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.apply.fragment.HouseTrialFragment;
import com.dalvedor.android.biz.today.apply.fragment.MicroStationTrialFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * 试用申请：VIP房源申请（HouseTrialFragment）和本城市的微站演示申请（MicroStationTrialFragment），一页一个标签，
 * 标签显示申请总数；position 是先显示的一页。
 */
public class TrialApplyActivity extends BizActivity {
    private static final String POSITION = "position";
    public static final int POSITION_VIP_HOUSE = 0;
    public static final int POSITION_MICRO_STATION = 1;
    /**
     * These are indexed by the position constants, so their order must match the `fragments`
     * array: index 0 is VIP house and index 1 is micro station.
     */
    private static final int[] TITLES = {R.string.biz_today_house_trial_title_count, R.string.biz_today_trial_apply_title_count};

    private TabLayout mTabLayout;

    public static Intent createIntent(Context context, int position) {
        return new Intent(context, TrialApplyActivity.class).putExtra(POSITION, position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_today_activity_trial_apply;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        final Fragment[] fragments = {HouseTrialFragment.Companion.newInstance(), MicroStationTrialFragment.Companion.newInstance()};
        final String[] titles = {getString(R.string.biz_today_house_trial_title), getString(R.string.biz_today_micro_station_trial_title)};
        ViewPager viewPager = view.findViewById(R.id.mViewPager);
        // With this behavior only the visible page's fragment reaches the resumed state. The
        // others stop at started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // The limit is 2 here, one for each page, so both fragments stay loaded.
        viewPager.setOffscreenPageLimit(fragments.length);
        mTabLayout = view.findViewById(R.id.mTabLayout);
        mTabLayout.setupWithViewPager(viewPager);
        // Passing `false` jumps straight to the requested page without a scroll animation.
        viewPager.setCurrentItem(getIntent().getIntExtra(POSITION, POSITION_VIP_HOUSE), false);
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initData() {
    }

    /** 微站演示申请的标签：微站演示申请(总数) */
    public void updateTotalCount(int totalCount) {
        updateTotalCount(POSITION_MICRO_STATION, totalCount);
    }

    /** 第 position 页的标签：申请名(总数) */
    public void updateTotalCount(int position, int totalCount) {
        // `mTabLayout` is set in `initView`, so this call must come after it. An index with no tab
        // returns null and leaves the text unchanged.
        TabLayout.Tab tab = mTabLayout.getTabAt(position);
        if (tab != null) {
            // The count fills the format argument. For example, position 0 with a total of 12 uses
            // the house title format with 12.
            tab.setText(getString(TITLES[position], totalCount));
        }
    }
}
