/*
 * Declares an ARouter provider that opens the clue sales details page for one clue sale ID. The
 * nested Companion repeats ROUTE_PATH under another name.
 */
package com.dalvedor.android.biz.today.api.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Business clue sales detail page launcher.
 */
public interface ClueSalesDetailsLauncher extends IProvider {

    String ROUTE_PATH = "/today/cluesales/activity/ClueSalesDetailsActivity";

    void startActivity(Context context, int clueSaleID);

    Companion Companion = ClueSalesDetailsLauncher.Companion.INSTANCE;

    final class Companion {

        private Companion() {

        }

        static final Companion INSTANCE = new Companion();

        /**
         * A static final String set from a constant, so it can be used wherever Java needs a
         * compile-time constant, such as an annotation value.
         */
        public static final String CLUE_SALES_DETAILS_LAUNCHER = ROUTE_PATH;
    }
}
