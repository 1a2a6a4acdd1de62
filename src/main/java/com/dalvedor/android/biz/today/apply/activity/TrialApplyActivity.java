package com.dalvedor.android.biz.today.apply.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.today.R;
import com.dalvedor.android.biz.today.apply.fragment.MicroStationTrialFragment;
import com.dalvedor.android.biz.widget.TitleBar;

/**
 * 试用申请：本城市的微站演示申请（MicroStationTrialFragment），标题显示申请总数。
 */
public class TrialApplyActivity extends BizActivity {
    private static final String POSITION = "position";

    private TitleBar mTitleBar;

    public static Intent createIntent(Context context, int position) {
        return new Intent(context, TrialApplyActivity.class).putExtra(POSITION, position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.biz_today_activity_trial_apply;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        mTitleBar = view.findViewById(R.id.mTitleBar);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.mFlTrialApply, MicroStationTrialFragment.Companion.newInstance())
                    .commit();
        }
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initData() {
    }

    /** 标题：微站演示申请(总数) */
    public void updateTotalCount(int totalCount) {
        mTitleBar.setTitleText(getString(R.string.biz_today_trial_apply_title_count, totalCount));
    }
}
