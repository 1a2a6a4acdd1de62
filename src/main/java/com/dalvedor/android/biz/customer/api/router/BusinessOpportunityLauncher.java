/*
 * ARouter provider contract that opens the business opportunity list for a time range, with
 * startTime and endTime passed as strings.
 */
package com.dalvedor.android.biz.customer.api.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 商机
 */

public interface BusinessOpportunityLauncher extends IProvider {
    String BUSINESS_OPPORTUNITY_LAUNCHER = "/customer/opportunity/list/activity/BusinessOpportunityActivity";

    void startActivity(Context context, String startTime, String endTime);

    /**
     * Copies the route path into a public static field that is reached through COMPANION. Keep it
     * equal to BUSINESS_OPPORTUNITY_LAUNCHER.
     */
    final class Companion {
        public static final String BUSINESS_OPPORTUNITY_LAUNCHER= "/customer/opportunity/list/activity/BusinessOpportunityActivity";
        private Companion() {}
        static final Companion INSTANCE = new Companion();
    }

    Companion COMPANION = Companion.INSTANCE;
}
