/*
 * Hosts the Today fragment on its own inside this activity's content container.
 */
package com.dalvedor.android.biz.today.module;

import android.os.Bundle;
import android.view.View;

import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.today.TodayFragment;

/**
 * The Today module's own main screen ("/today/module/MainTodayActivity"): the Today tab on its own.
 */
public final class MainTodayActivity extends BizActivity {

    @Override
    public int getLayoutId() {
        return R.layout.biz_today_activity_main_today;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the earlier one, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            TodayFragment fragment = TodayFragment.Companion.newInstance();
            // commitNow runs the transaction at once, so the fragment is attached before initView
            // returns.
            getSupportFragmentManager().beginTransaction().add(R.id.mFlContent, fragment).commitNow();
        }
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initData() {
    }
}
