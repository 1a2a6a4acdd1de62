/*
 * Ties the thirteen DAOs into one schema. The static create and drop methods run each DAO's table
 * statement in a fixed order. The constructor registers each DAO class so greenDAO builds a
 * DaoConfig for it, and newSession hands those configs to a DaoSession. OpenHelper creates the
 * tables when a new database file is made.
 */
package com.dalvedor.android.biz.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;


/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the DaoMaster base and to the open helper; the platform calls onUpgrade when
     * a database file carries a lower version than this.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // createAllTables, dropAllTables and the constructor name the same thirteen DAOs, so a new
        // entity needs a line in each.
        CitiesDao.createTable(db, ifNotExists);
        ContactSettingDao.createTable(db, ifNotExists);
        ContactsDao.createTable(db, ifNotExists);
        DalvedorOrganizationDao.createTable(db, ifNotExists);
        DalvedorProductVipRanksDao.createTable(db, ifNotExists);
        DalvedorProductsDao.createTable(db, ifNotExists);
        DalvedorUserOrganizationDao.createTable(db, ifNotExists);
        ImplicitCallRecordsDao.createTable(db, ifNotExists);
        ProvincesDao.createTable(db, ifNotExists);
        SearchHistoryKeywordDao.createTable(db, ifNotExists);
        SoftWaresDao.createTable(db, ifNotExists);
        TeamDistrictDao.createTable(db, ifNotExists);
        TrainingRecordingsDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists false, the first missing table throws and the tables after it in the list
        // are not dropped.
        CitiesDao.dropTable(db, ifExists);
        ContactSettingDao.dropTable(db, ifExists);
        ContactsDao.dropTable(db, ifExists);
        DalvedorOrganizationDao.dropTable(db, ifExists);
        DalvedorProductVipRanksDao.dropTable(db, ifExists);
        DalvedorProductsDao.dropTable(db, ifExists);
        DalvedorUserOrganizationDao.dropTable(db, ifExists);
        ImplicitCallRecordsDao.dropTable(db, ifExists);
        ProvincesDao.dropTable(db, ifExists);
        SearchHistoryKeywordDao.dropTable(db, ifExists);
        SoftWaresDao.dropTable(db, ifExists);
        TeamDistrictDao.dropTable(db, ifExists);
        TrainingRecordingsDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database in greenDAO's Database interface and continues in the other
        // constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(CitiesDao.class);
        registerDaoClass(ContactSettingDao.class);
        registerDaoClass(ContactsDao.class);
        registerDaoClass(DalvedorOrganizationDao.class);
        registerDaoClass(DalvedorProductVipRanksDao.class);
        registerDaoClass(DalvedorProductsDao.class);
        registerDaoClass(DalvedorUserOrganizationDao.class);
        registerDaoClass(ImplicitCallRecordsDao.class);
        registerDaoClass(ProvincesDao.class);
        registerDaoClass(SearchHistoryKeywordDao.class);
        registerDaoClass(SoftWaresDao.class);
        registerDaoClass(TeamDistrictDao.class);
        registerDaoClass(TrainingRecordingsDao.class);
    }

    public DaoSession newSession() {
        // IdentityScopeType.Session makes the session return the same object for a key it has
        // already loaded.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, CursorFactory factory) {
            // The version passed here decides whether the platform calls onCreate or onUpgrade
            // when the database is opened.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate runs for a newly created database where none of the tables exist yet, so IF
            // NOT EXISTS is not needed.
            createAllTables(db, false);
        }
    }

}
