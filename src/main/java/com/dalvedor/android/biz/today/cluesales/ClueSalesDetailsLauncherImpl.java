/*
 * Registered under the launcher's route path, so other modules can look it up through the router
 * and open a sales lead's details by id without referring to the activity.
 */
package com.dalvedor.android.biz.today.cluesales;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.today.api.router.ClueSalesDetailsLauncher;
import com.dalvedor.android.biz.today.cluesales.activity.ClueSalesDetailsActivity;

/** Opens a sales lead's details for callers outside this module. */
@Route(path = ClueSalesDetailsLauncher.ROUTE_PATH)
public class ClueSalesDetailsLauncherImpl implements ClueSalesDetailsLauncher {
    /**
     * Nothing to set up; the router calls init when it creates this service.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void startActivity(Context context, int clueSaleID) {
        context.startActivity(ClueSalesDetailsActivity.createIntent(context, clueSaleID));
    }
}
