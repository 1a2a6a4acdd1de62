package com.dalvedor.soft.fanxunren.application;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.db.DaoManager;

/**
 * The real application: SophixStubApplication names it with @SophixEntry and hands it the start.
 */
public class MainApplication extends BizApplication {

    @Override
    public void onCreate() {
        // Stores the app context and starts ARouter first; the database is built from that context.
        super.onCreate();
        DaoManager.init();
    }
}
