/*
 * ARouter provider contract for the clue details screen, with two overloads: one takes only
 * clueID, the other also takes an int flag.
 */
package com.dalvedor.android.biz.customer.api.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface CustomerClueDetailsLauncher extends IProvider {
    String CUSTOMER_CLUE_DETAILS_LAUNCHER = "/customer/clue/details/thiz/CustomerClueDetailsActivity";

    void startActivity(Context context, int clueID);

    /**
     * The order is flag, then clueID; both are int, so swapping them still compiles.
     */
    void startActivity(Context context, int flag, int clueID);

    final class Companion {
        public static final String CUSTOMER_CLUE_DETAILS_LAUNCHER= "/customer/clue/details/thiz/CustomerClueDetailsActivity";
        private Companion() {}
        static final Companion INSTANCE = new Companion();
    }

    Companion COMPANION = Companion.INSTANCE;
}
