/*
 * Declares an ARouter provider that opens the customer feedback details page for one feedback ID.
 * The nested Companion repeats ROUTE_PATH under another name.
 */
package com.dalvedor.android.biz.today.api.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Business customer feedback detail page launcher.
 */
public interface CustomerFeedbackDetailsLauncher extends IProvider {

    String ROUTE_PATH = "/today/feedback/details/CustomerFeedbackDetailsActivity";

    void startActivity(Context context,int feedbackID);

    Companion Companion = CustomerFeedbackDetailsLauncher.Companion.INSTANCE;

    final class Companion {

        private Companion() {

        }

        static final Companion INSTANCE = new Companion();

        /**
         * A static final String set from a constant, so it can be used wherever Java needs a
         * compile-time constant, such as an annotation value.
         */
        public static final String CUSTOMER_FEEDBACK_DETAILS_LAUNCHER = ROUTE_PATH;
    }

}
