/*
 * Launcher contract, registered as an ARouter IProvider, for opening the account registration
 * screen with a RegisterClue; the route path is copied from Companion into an interface constant.
 */
package com.dalvedor.android.biz.office.api.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.dalvedor.android.biz.office.api.model.RegisterClue;

public interface RegisterAccountLauncher extends IProvider {
    final class Companion {
        public static final String REGISTER_ACCOUNT_LAUNCHER = "/office/account/activity/RegisterAccountActivity";

        private Companion() {
        }

        static final Companion INSTANCE = new Companion();
    }
    String REGISTER_ACCOUNT_LAUNCHER = Companion.REGISTER_ACCOUNT_LAUNCHER;

    /**
     * Public handle to Companion.INSTANCE, which is package-private because it has no modifier.
     */
    Companion COMPANION = Companion.INSTANCE;

    void startActivity(Context context, RegisterClue registerClue);
}
