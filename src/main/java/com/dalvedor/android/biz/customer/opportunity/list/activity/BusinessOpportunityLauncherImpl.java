/*
 * Registers the opportunity list launcher under its router path and starts
 * BusinessOpportunityActivity with the given times.
 */
package com.dalvedor.android.biz.customer.opportunity.list.activity;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.customer.api.router.BusinessOpportunityLauncher;

@Route(path = BusinessOpportunityLauncher.BUSINESS_OPPORTUNITY_LAUNCHER)
public final class BusinessOpportunityLauncherImpl implements BusinessOpportunityLauncher {
    @Override
    public void startActivity(Context context, String startTime, String endTime) {
        // Companion is needed because createIntent is a Kotlin companion function without
        // @JvmStatic.
        context.startActivity(BusinessOpportunityActivity.Companion.createIntent(context, startTime, endTime));
    }

    /**
     * Nothing to set up when the router initializes this provider.
     */
    @Override
    public void init(Context context) {
    }
}
