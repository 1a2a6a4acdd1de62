/*
 * Shows MineFragment alone in this activity's content container. The fragment is created and
 * committed synchronously only when there is no saved state, because on recreation the fragment
 * manager restores it. initEvent and initData have nothing to do here.
 */
package com.dalvedor.android.biz.mine;

import android.os.Bundle;
import android.view.View;

import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.mine.mine.MineFragment;

/**
 * The Mine module's own main screen ("/mine/module/MainMineActivity"): the Mine tab on its own.
 */
public final class MainMineActivity extends BizActivity {

    @Override
    public int getLayoutId() {
        return R.layout.biz_mine_activity_main_mine;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        if (savedInstanceState == null) {
            MineFragment fragment = MineFragment.Companion.newInstance();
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
