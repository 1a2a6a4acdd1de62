/*
 * Opens the app's greenDAO database and, when the stored schema version is older than the
 * generated one, hands the upgrade to SchemaOperations.migrate. The listener gives migrate a way
 * to drop and create every generated table through DaoMaster, passing its if-exists and
 * if-not-exists flags straight through. The version check runs when the database is first opened,
 * as DaoManager does with getWritableDatabase.
 */
package com.dalvedor.android.biz.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalvedor.android.biz.greendao.CitiesDao;
import com.dalvedor.android.biz.greendao.ContactSettingDao;
import com.dalvedor.android.biz.greendao.ContactsDao;
import com.dalvedor.android.biz.greendao.DaoMaster;
import com.dalvedor.android.biz.greendao.DalvedorOrganizationDao;
import com.dalvedor.android.biz.greendao.DalvedorProductVipRanksDao;
import com.dalvedor.android.biz.greendao.DalvedorProductsDao;
import com.dalvedor.android.biz.greendao.DalvedorUserOrganizationDao;
import com.dalvedor.android.biz.greendao.ImplicitCallRecordsDao;
import com.dalvedor.android.biz.greendao.ProvincesDao;
import com.dalvedor.android.biz.greendao.SearchHistoryKeywordDao;
import com.dalvedor.android.biz.greendao.SoftWaresDao;
import com.dalvedor.android.biz.greendao.TeamDistrictDao;
import com.dalvedor.android.biz.greendao.TrainingRecordingsDao;

import org.greenrobot.greendao.database.Database;

public class DatabaseOpenHelper extends DaoMaster.OpenHelper {

    public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {

        // Each DAO class listed after the listener is handed to the migration; an entity whose DAO
        // is left off this list is not passed to migrate.
        SchemaOperations.migrate(db, new SchemaOperations.SchemaListener() {
            @Override
            public void createTables(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void dropTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, CitiesDao.class,
                ContactsDao.class,
                ContactSettingDao.class,
                DalvedorProductsDao.class,
                DalvedorProductVipRanksDao.class,
                ProvincesDao.class,
                SearchHistoryKeywordDao.class,
                SoftWaresDao.class,
                TeamDistrictDao.class,
                TrainingRecordingsDao.class,
                DalvedorOrganizationDao.class,
                DalvedorUserOrganizationDao.class,
                ImplicitCallRecordsDao.class);
    }
}
