/*
 * Registers, under the router path named by the launcher interface, an implementation that opens
 * one store visit record by its key, so callers holding only the interface can open the screen;
 * init needs no setup.
 */
package com.dalvedor.android.biz.customer.visit.physicalcompany.storevisitrecorddetails.activity;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.customer.api.router.StoreVisitRecordDetailsLauncher;

@Route(path = StoreVisitRecordDetailsLauncher.STORE_VISIT_RECORD_DETAILS_LAUNCHER)
public final class StoreVisitRecordDetailsLauncherImpl implements StoreVisitRecordDetailsLauncher {
    @Override
    public void startActivity(Context context, String pkRealCompanyStoreVisit) {
        context.startActivity(StoreVisitRecordDetailsActivity.Companion.createIntent(context, pkRealCompanyStoreVisit));
    }

    @Override
    public void init(Context context) {
    }
}
