/*
 * Answers the store-visit record list route: startActivity passes the visits, the store key and
 * the screen title to StoreVisitRecordActivity's createIntent and starts the resulting intent from
 * the given context.
 */
package com.dalvedor.android.biz.customer.visit.physicalcompany.visitrecord;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvedor.android.biz.customer.api.model.PhysicalCompanyStoreVisit;
import com.dalvedor.android.biz.customer.api.router.StoreVisitRecordListLauncher;

import java.util.List;

@Route(path = StoreVisitRecordListLauncher.STORE_VISIT_RECORD_LIST_LAUNCHER)
public final class StoreVisitRecordListLauncherImpl implements StoreVisitRecordListLauncher {
    @Override
    public void startActivity(Context context, List<PhysicalCompanyStoreVisit> storeVisitList, String pkRealCompanyStore, String title) {
        context.startActivity(StoreVisitRecordActivity.Companion.createIntent(context, storeVisitList, pkRealCompanyStore, title));
    }

    /**
     * Nothing to prepare when the router creates this provider.
     */
    @Override
    public void init(Context context) {
    }
}
