/*
 * Declares an ARouter provider that opens the marketing material page with a count, plus an
 * overload that adds an int flag. The nested Companion repeats ROUTE_PATH under another name.
 */
package com.dalvedor.android.biz.today.api.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Business marketing material page launcher.
 */
public interface MarketingMaterialLauncher extends IProvider {
    String ROUTE_PATH = "/today/marketing/list/activity/MarketingMaterialActivity";

    void startActivity(Context context, int count);

    /**
     * The flag comes before count, and this interface does not say what it means.
     */
    void startActivity(Context context, int flag, int count);

    Companion Companion = MarketingMaterialLauncher.Companion.INSTANCE;

    final class Companion {

        private Companion() {

        }

        static final Companion INSTANCE = new Companion();
        /**
         * A compile-time constant equal to ROUTE_PATH.
         */
        public static final String MARKETING_MATERIAL_LAUNCHER = ROUTE_PATH;
    }

}
