/*
 * Registered with ARouter under StoreVisitCheckLauncher.ROUTE_PATH, so callers reach it through
 * the route path and the interface. Each overload only builds the matching intent through
 * StoreVisitCheckDialogActivity's companion and starts it from the given context.
 */
package com.dalvedor.android.biz.today.storevisit.check;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.customer.api.model.ClueStoreVisit;
import com.dalvedor.android.biz.today.api.model.StoreVisitDetails;
import com.dalvedor.android.biz.today.api.router.StoreVisitCheckLauncher;

/** Opens the store-visit gate for the customer screens: a clue's visit, an edit or a leave, a store to relate. */
@Route(path = StoreVisitCheckLauncher.ROUTE_PATH)
public class StoreVisitCheckLauncherImpl implements StoreVisitCheckLauncher {
    /**
     * Nothing to set up; ARouter calls init once when it creates this provider.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public void startActivity(Context context, ClueStoreVisit clueStoreVisit) {
        context.startActivity(StoreVisitCheckDialogActivity.Companion.createIntent(context, clueStoreVisit));
    }

    @Override
    public void startActivity(Context context, StoreVisitDetails storeVisitDetails, boolean isLeaveStore) {
        context.startActivity(StoreVisitCheckDialogActivity.Companion.createIntent(context, storeVisitDetails, isLeaveStore));
    }

    /**
     * The four-argument form passes isRelate and adminPkUser through unchanged.
     */
    @Override
    public void startActivity(Context context, StoreVisitDetails storeVisitDetails, boolean isRelate, String adminPkUser) {
        context.startActivity(StoreVisitCheckDialogActivity.Companion.createIntent(context, storeVisitDetails, isRelate, adminPkUser));
    }
}
