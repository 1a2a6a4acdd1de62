/*
 * ARouter service contract that opens the email screen from a Context. Its route path is given
 * twice: once as an interface constant and once on the singleton Companion.
 */
package com.dalvedor.android.biz.email.api.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface EmailLauncher extends IProvider {

    String EMAIL_ACTIVITY_PATH = "/email/email/EmailActivity";

    Companion companion = Companion.INSTANCE;

    void startActivity(Context context);

    final class Companion {
        public static final String ACTIVITY_PATH = "/email/email/EmailActivity";

        static final Companion INSTANCE = new Companion();

        private Companion() {
        }
    }
}
