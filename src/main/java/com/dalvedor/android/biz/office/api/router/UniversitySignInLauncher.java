/*
 * Launcher contract, registered as an ARouter IProvider, for the university sign-in screen, which
 * needs only a context.
 */
package com.dalvedor.android.biz.office.api.router;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface UniversitySignInLauncher extends IProvider {
    final class Companion {
        public static final String UNIVERSITY_SIGN_IN_LAUNCHER = "/office/university/universitysignin/activity/UniversitySignInActivity";

        private Companion() {
        }

        static final Companion INSTANCE = new Companion();
    }

    String UNIVERSITY_SIGN_IN_LAUNCHER = Companion.UNIVERSITY_SIGN_IN_LAUNCHER;

    /**
     * Exposes the single Companion instance; the private constructor stops any other instance from
     * being made.
     */
    Companion COMPANION = Companion.INSTANCE;

    void startActivity(Context context);
}
