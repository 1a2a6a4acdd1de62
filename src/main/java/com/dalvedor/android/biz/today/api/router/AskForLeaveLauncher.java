/*
 * Declares an ARouter provider that opens the ask-for-leave page from a Context alone, with no
 * record ID. The nested Companion repeats ROUTE_PATH under another constant name.
 */
package com.dalvedor.android.biz.today.api.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Business ask for leave page launcher.
 */
public interface AskForLeaveLauncher  extends IProvider {

    String ROUTE_PATH = "/today/attendance/apply/leave/AskForLeaveActivity";

    void startActivity(Context context);

    Companion Companion = AskForLeaveLauncher.Companion.INSTANCE;

    final class Companion {
        private Companion() {

        }

        static final Companion INSTANCE  = new Companion();

        /**
         * Equal to ROUTE_PATH and a compile-time constant, so changing ROUTE_PATH changes both.
         */
        public static final String ASK_FOR_LEAVE_LAUNCHER = ROUTE_PATH;
    }
}
