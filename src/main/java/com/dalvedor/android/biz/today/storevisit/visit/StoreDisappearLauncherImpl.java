/*
 * Opens the store-gone report for a visited store. The router finds this class by the launcher's
 * route path, and startActivity() builds the report's intent from the visit and starts it on the
 * given context.
 */
package com.dalvedor.android.biz.today.storevisit.visit;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.today.api.model.StoreVisitDetails;
import com.dalvedor.android.biz.today.api.router.StoreDisappearLauncher;

/** Opens the store-gone report for a visited store. */
@Route(path = StoreDisappearLauncher.ROUTE_PATH)
public class StoreDisappearLauncherImpl implements StoreDisappearLauncher {
    @Override
    public void init(Context context) {
    }

    @Override
    public void startActivity(Context context, StoreVisitDetails storeVisitDetails) {
        context.startActivity(StoreDisappearActivity.Companion.createIntent(context, storeVisitDetails));
    }
}
