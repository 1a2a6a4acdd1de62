/*
 * Serves RegisterAccountLauncher through an ARouter route and opens RegisterAccountActivity for
 * the given clue.
 */
package com.dalvedor.android.biz.office.account;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.office.api.model.RegisterClue;
import com.dalvedor.android.biz.office.api.router.RegisterAccountLauncher;

/** Opens account registration for a clue. */
@Route(path = RegisterAccountLauncher.REGISTER_ACCOUNT_LAUNCHER)
public class RegisterAccountLauncherImpl implements RegisterAccountLauncher {
    /**
     * Needs no setup when ARouter creates the provider.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void startActivity(Context context, RegisterClue registerClue) {
        // A null clue opens an empty form, because the activity keeps its default clue.
        context.startActivity(RegisterAccountActivity.Companion.createIntent(context, registerClue));
    }
}
