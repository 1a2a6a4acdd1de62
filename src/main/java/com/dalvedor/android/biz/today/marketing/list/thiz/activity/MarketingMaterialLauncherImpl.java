/*
 * Router-registered launcher for the marketing materials screen. The two-argument start opens the
 * tasks page (flag 0), and both starts build their Intent through
 * MarketingMaterialActivity.createIntent.
 */
package com.dalvedor.android.biz.today.marketing.list.thiz.activity;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.today.api.router.MarketingMaterialLauncher;

@Route(path = MarketingMaterialLauncher.ROUTE_PATH)
public final class MarketingMaterialLauncherImpl implements MarketingMaterialLauncher {
    @Override
    public void startActivity(Context context, int count) {
        startActivity(context, 0, count);
    }

    @Override
    public void startActivity(Context context, int flag, int count) {
        // The Intent carries no FLAG_ACTIVITY_NEW_TASK, so the context should be an Activity.
        context.startActivity(MarketingMaterialActivity.createIntent(context, flag, count));
    }

    @Override
    public void init(Context context) {
    }
}
