/*
 * Fills the version label once from AppUtils, and lets the user start an update check by tapping
 * the check button.
 */
package com.dalvedor.android.biz.mine.version;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalvedor.android.biz.business.appupdate.AppUpdateChecker;
import com.dalvedor.android.biz.common.base.BizActivity;
import com.dalvedor.android.biz.common.utils.AppUtils;
import com.dalvedor.android.biz.mine.R;

/**
 * 版本信息: the installed version, and a check for a newer one.
 */
public final class VersionInfoActivity extends BizActivity {

    @Override
    public int getLayoutId() {
        return R.layout.biz_mine_activity_version_info;
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
    }

    @Override
    public void initEvent() {
        // A new checker is created on each tap, so no state is kept between checks.
        findViewById(R.id.mTvCheckUpdate).setOnClickListener(v -> AppUpdateChecker.create().check(mContext, true));
    }

    /**
     * The version name comes first, then the code. For example, 1.2.3 and 45 show as 当前版本
     * 1.2.3（45）. %d requires getVersionCode to return an integral type.
     */
    @Override
    public void initData() {
        ((AppCompatTextView) findViewById(R.id.mTvVersion)).setText(
                String.format("当前版本 %s（%d）", AppUtils.getVersionName(mContext), AppUtils.getVersionCode(mContext)));
    }
}
