/*
 * Lets other modules open the feedback details screen through the router path without referring to
 * the activity class; init needs no setup.
 */
package com.dalvedor.android.biz.today.feedback.details;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.today.api.router.CustomerFeedbackDetailsLauncher;

@Route(path = CustomerFeedbackDetailsLauncher.ROUTE_PATH)
public final class CustomerFeedbackDetailsLauncherImpl implements CustomerFeedbackDetailsLauncher {
    @Override
    public void startActivity(Context context, int feedbackID) {
        context.startActivity(CustomerFeedbackDetailsActivity.createIntent(context, feedbackID));
    }

    @Override
    public void init(Context context) {
    }
}
