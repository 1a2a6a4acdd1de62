/*
 * ARouter service registered under LIVE_MANAGEMENT_LAUNCHER, so callers reach the live list by
 * route path. init does nothing, and startActivity opens LiveManagementActivity from the given
 * context.
 */
package com.dalvedor.android.biz.live.livemanagement.activity;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.live.api.router.LiveManagementLauncher;

@Route(path = LiveManagementLauncher.LIVE_MANAGEMENT_LAUNCHER)
public class LiveManagementLauncherImpl implements LiveManagementLauncher {

    @Override
    public void init(Context context) {
    }

    @Override
    public void startActivity(Context context) {
        context.startActivity(new Intent(context, LiveManagementActivity.class));
    }
}
