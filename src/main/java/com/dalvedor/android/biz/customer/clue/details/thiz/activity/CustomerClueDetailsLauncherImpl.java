/*
 * Serves the clue-details launcher path for ARouter, which finds this class through its @Route
 * annotation. Both startActivity overloads end in the same call, which starts the intent that
 * CustomerClueDetailsActivity's companion builds from the clue ID.
 */
package com.dalvedor.android.biz.customer.clue.details.thiz.activity;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.customer.api.router.CustomerClueDetailsLauncher;

@Route(path = CustomerClueDetailsLauncher.CUSTOMER_CLUE_DETAILS_LAUNCHER)
public class CustomerClueDetailsLauncherImpl implements CustomerClueDetailsLauncher {
    /**
     * Nothing needs to be prepared here, so init leaves the provider as it is.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void startActivity(Context context, int clueID) {
        context.startActivity(CustomerClueDetailsActivity.Companion.createIntent(context, clueID));
    }

    /** The flag (where the caller comes from) does not change the screen. */
    @Override
    public void startActivity(Context context, int flag, int clueID) {
        startActivity(context, clueID);
    }
}
