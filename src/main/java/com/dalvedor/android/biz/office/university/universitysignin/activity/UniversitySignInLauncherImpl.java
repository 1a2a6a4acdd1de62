/*
 * Registers under the launcher's route path so other modules can open university check-in without
 * a direct class reference. init does nothing, and startActivity always opens the screen in
 * sign-in mode.
 */
package com.dalvedor.android.biz.office.university.universitysignin.activity;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.office.api.router.UniversitySignInLauncher;

/** Opens university event check-in. */
@Route(path = UniversitySignInLauncher.UNIVERSITY_SIGN_IN_LAUNCHER)
public class UniversitySignInLauncherImpl implements UniversitySignInLauncher {
    @Override
    public void init(Context context) {
    }

    @Override
    public void startActivity(Context context) {
        context.startActivity(UniversitySignInActivity.Companion.createIntent(context, UniversitySignInActivity.FROM_TYPE_SIGN_IN));
    }
}
