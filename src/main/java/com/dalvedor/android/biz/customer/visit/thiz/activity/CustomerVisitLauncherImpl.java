/*
 * Answers the customer-visit route by passing the visit type and the start and end times straight
 * into CustomerVisitActivity.createIntent and starting it; init has nothing to set up.
 */
package com.dalvedor.android.biz.customer.visit.thiz.activity;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.customer.api.router.CustomerVisitLauncher;

@Route(path = CustomerVisitLauncher.activityPath)
public final class CustomerVisitLauncherImpl implements CustomerVisitLauncher {
    @Override
    public void startActivity(Context context, int customerVisitType, String startTime, String endTime) {
        context.startActivity(CustomerVisitActivity.createIntent(context, customerVisitType, startTime, endTime));
    }

    @Override
    public void init(Context context) {
    }
}
