/*
 * ARouter provider contract that opens the potential clue list for a time range, with start and
 * end times given as strings.
 */
package com.dalvedor.android.biz.customer.api.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 *
 * desc:  潜在线索
 */

public interface CustomerClueLauncher extends IProvider {
    String CUSTOMER_CLUE_LAUNCHER = "/customer/clue/list/activity/CustomerClueActivity";

    void startActivity(Context context, String startTime, String endTime);

    /**
     * Repeats the route path as a static field reachable through COMPANION; keep it identical to
     * CUSTOMER_CLUE_LAUNCHER.
     */
    final class Companion {
        public static final String CUSTOMER_CLUE_LAUNCHER= "/customer/clue/list/activity/CustomerClueActivity";
        private Companion() {}
        static final Companion INSTANCE = new Companion();
    }

    Companion COMPANION = Companion.INSTANCE;
}
