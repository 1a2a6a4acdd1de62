package com.dalvedor.android.biz.today.order;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.today.api.router.PendingOrderLauncher;
import com.dalvedor.android.biz.today.order.activity.PendingOrderActivity;

/** Opens the pending orders; flags are the intent's flags (e.g. a new task from a notification). */
@Route(path = PendingOrderLauncher.ROUTE_PATH)
public class PendingOrderLauncherImpl implements PendingOrderLauncher {
    @Override
    public void init(Context context) {
    }

    @Override
    public void startActivity(Context context, int flags) {
        context.startActivity(new Intent(context, PendingOrderActivity.class).addFlags(flags));
    }
}
