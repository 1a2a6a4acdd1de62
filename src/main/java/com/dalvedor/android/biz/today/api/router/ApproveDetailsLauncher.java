/*
 * Declares an ARouter provider that opens the approve details page for one approval record ID. The
 * nested Companion repeats ROUTE_PATH under another name.
 */
package com.dalvedor.android.biz.today.api.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Business approve detail page launcher.
 */
public interface ApproveDetailsLauncher extends IProvider {

    String ROUTE_PATH = "/today/approve/details/ApproveDetailsActivity";

    void startActivity(Context context, int approveRecordID);

    Companion Companion = ApproveDetailsLauncher.Companion.INSTANCE;

    final class Companion {

        private Companion() {

        }

        static final Companion INSTANCE = new Companion();

        /**
         * A static final String set from a constant, so it can be used wherever Java needs a
         * compile-time constant, such as an annotation value.
         */
        public static final String APPROVE_DETAILS_LAUNCHER = ROUTE_PATH;
    }
}
