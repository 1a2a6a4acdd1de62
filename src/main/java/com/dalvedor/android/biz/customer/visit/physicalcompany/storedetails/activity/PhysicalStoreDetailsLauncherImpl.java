/*
 * Registers, under the router path declared by the launcher interface, an implementation that
 * opens the store details screen for a store key, so callers holding only the interface can open
 * it. init does nothing, so no setup is needed before startActivity.
 */
package com.dalvedor.android.biz.customer.visit.physicalcompany.storedetails.activity;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.customer.api.router.PhysicalStoreDetailsLauncher;

@Route(path = PhysicalStoreDetailsLauncher.activityPath)
public final class PhysicalStoreDetailsLauncherImpl implements PhysicalStoreDetailsLauncher {
    @Override
    public void startActivity(Context context, String pkRealCompanyStore) {
        context.startActivity(PhysicalStoreDetailsActivity.Companion.createIntent(context, pkRealCompanyStore));
    }

    @Override
    public void init(Context context) {
    }
}
