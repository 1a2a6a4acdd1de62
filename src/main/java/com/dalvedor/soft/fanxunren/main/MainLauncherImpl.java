/*
 * ARouter service that opens MainActivity. Callers reach it through the MainLauncher interface, by
 * the route path declared there, and it needs no setup.
 */
package com.dalvedor.soft.fanxunren.main;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.router.MainLauncher;

/**
 * This path must equal the one callers look up through ARouter.
 */
@Route(path = MainLauncher.MAIN_LAUNCHER)
public class MainLauncherImpl implements MainLauncher {
    /**
     * Needs no setup because this launcher keeps no state.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void startMainActivity(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }
}
