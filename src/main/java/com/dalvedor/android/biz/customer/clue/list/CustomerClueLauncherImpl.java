/*
 * Serves the clue-list launcher path for ARouter. It starts CustomerClueActivity with the given
 * start and end times passed through unchanged as intent extras; init needs no setup.
 */
package com.dalvedor.android.biz.customer.clue.list;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.customer.api.router.CustomerClueLauncher;

@Route(path = CustomerClueLauncher.CUSTOMER_CLUE_LAUNCHER)
public class CustomerClueLauncherImpl implements CustomerClueLauncher {
    @Override
    public void init(Context context) {
    }

    @Override
    public void startActivity(Context context, String startTime, String endTime) {
        context.startActivity(CustomerClueActivity.Companion.createIntent(context, startTime, endTime));
    }
}
