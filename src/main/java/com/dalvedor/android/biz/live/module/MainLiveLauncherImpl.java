/*
 * ARouter entry registered under MAIN_LIVE_LAUNCHER, through which other screens open the live
 * module. It launches the same LiveManagementActivity as LiveManagementLauncherImpl and leaves its
 * init hook empty.
 */
package com.dalvedor.android.biz.live.module;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.live.livemanagement.activity.LiveManagementActivity;
import com.dalvedor.android.router.MainLiveLauncher;

/**
 * 直播模块的首页：直播管理
 */
@Route(path = MainLiveLauncher.MAIN_LIVE_LAUNCHER)
public class MainLiveLauncherImpl implements MainLiveLauncher {

    @Override
    public void init(Context context) {
    }

    @Override
    public void startActivity(Context context) {
        context.startActivity(new Intent(context, LiveManagementActivity.class));
    }
}
