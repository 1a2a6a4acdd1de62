/*
 * Holds one process-wide greenDAO setup, built lazily by the holder class on the first
 * getInstance. That first call opens the writable database through DatabaseOpenHelper, which may
 * run its upgrade, then creates a DaoMaster, a session and an async session over it. The
 * application context must be ready before that first call.
 */
package com.dalvedor.android.biz.db;

import com.dalvedor.android.biz.common.base.BizApplication;
import com.dalvedor.android.biz.db.helper.DatabaseOpenHelper;
import com.dalvedor.android.biz.greendao.DaoMaster;
import com.dalvedor.android.biz.greendao.DaoSession;

import org.greenrobot.greendao.async.AsyncSession;

public class DaoManager {

    private static class InstanceHolder {
        private static final DaoManager INSTANCE = new DaoManager();
    }

    private static final String DATABASE_NAME = "fanxunren";

    private DaoSession daoSession;

    private DaoMaster daoMaster;

    private AsyncSession database;

    public DaoManager() {

        DaoMaster.OpenHelper helper =
                new DatabaseOpenHelper
                        (BizApplication.Companion.getContext(), DATABASE_NAME, null);

        daoMaster = new DaoMaster(helper.getWritableDatabase());
        daoSession = daoMaster.newSession();
        database = daoSession.startAsyncSession();
    }

    public static void init() {
        getInstance();
    }

    public static DaoManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public DaoMaster getDaoMaster() {
        return daoMaster;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public AsyncSession getDatabase() {
        return database;
    }

    /**
     * Drops and then recreates every generated table, discarding all stored rows; the true flags
     * tolerate tables that are missing or already exist.
     */
    public void recreateTables() {

        DaoMaster.dropAllTables(daoMaster.getDatabase(), true);

        DaoMaster.createAllTables(daoMaster.getDatabase(), true);
    }
}
