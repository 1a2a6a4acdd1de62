/*
 * Registered under the launcher's route path, so router callers can open MapStoreDetailsActivity
 * for a store key without depending on the activity class.
 */
package com.dalvedor.android.biz.customer.map.v2.store.activity;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.customer.api.router.MapStoreDetailsLauncher;

@Route(path = MapStoreDetailsLauncher.activityPath)
public final class MapStoreDetailsLauncherImpl implements MapStoreDetailsLauncher {
    @Override
    public void startActivity(Context context, String pkRealCompanyStore) {
        context.startActivity(MapStoreDetailsActivity.createIntent(context, pkRealCompanyStore));
    }

    /**
     * Nothing needs setting up when the router creates this provider.
     */
    @Override
    public void init(Context context) {
    }
}
