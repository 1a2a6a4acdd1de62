/*
 * Checks the app's local greenDAO database through DaoManager, its JVM-wide singleton: that the
 * expected tables exist, that DAOs insert and query, that recreateTables() empties them, and that
 * UUID primary keys round-trip as 16-byte blobs. A second test builds an old-schema database by
 * hand, runs DatabaseOpenHelper.onUpgrade from 1 to 2, and checks that rows survive, new columns
 * and tables appear and no _TEMP tables remain.
 */
package com.dalvedor.android.biz.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalvedor.android.biz.db.helper.DatabaseOpenHelper;
import com.dalvedor.android.biz.greendao.CitiesDao;
import com.dalvedor.android.biz.greendao.DalvedorOrganizationDao;
import com.dalvedor.android.biz.greendao.DaoMaster;
import com.dalvedor.android.biz.greendao.DaoSession;
import com.dalvedor.android.biz.model.Cities;
import com.dalvedor.android.biz.model.DalvedorOrganization;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** AP-63: the local greenDAO database "fanxunren", its tables, DAOs, emptying and migration. */
@RunWith(RobolectricTestRunner.class)
public class DaoManagerTest {
    /**
     * Checked with containsAll, so SQLite's own tables and any extra ones do not fail the test.
     */
    private static final List<String> TABLES = Arrays.asList("Cities", "Contacts", "ContactSetting",
            "DalvedorProducts", "DalvedorProductVipRanks", "Provinces", "SearchHistoryKeyword", "SoftWares",
            "TeamDistrict", "TrainingRecordings", "DalvedorOrganization", "DalvedorUserOrganization",
            "ImplicitCallRecords");
    /**
     * Its hex digits, without dashes, are the blob literal used in the raw inserts below.
     */
    private static final UUID BEIJING = UUID.fromString("5c1e7a00-0001-4a6b-9d2e-000000110100");

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Collected into a TreeSet so an assertion message lists the names sorted.
     */
    private static Set<String> tables(Database db) {
        Set<String> names = new TreeSet<>();
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null)) {
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
        }
        return names;
    }

    /**
     * Returns null when the query yields no row.
     */
    private static String firstString(Database db, String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void opensTablesStoresQueriesAndEmpties() {
        DaoManager.init();
        // Recreating first empties rows left by earlier tests in the shared singleton database, so
        // unique() below sees one match.
        DaoManager.getInstance().recreateTables();
        Database db = DaoManager.getInstance().getDaoMaster().getDatabase();
        // The manager lives as long as the JVM, so its file may sit in an earlier test's data folder.
        assertTrue(((SQLiteDatabase) db.getRawDatabase()).getPath().endsWith("/databases/fanxunren"));
        assertTrue(tables(db).toString(), tables(db).containsAll(TABLES));

        DaoSession session = DaoManager.getInstance().getDaoSession();
        session.getDalvedorOrganizationDao().insert(
                new DalvedorOrganization(7L, 1, 0, "KA部", 1, 1001, 0, 0, 1, null, 0, 0, "KA"));
        // unique() throws if more than one row matched, so the earlier reset matters.
        assertEquals("KA部", session.getDalvedorOrganizationDao().queryBuilder()
                .where(DalvedorOrganizationDao.Properties.Code.eq("KA")).unique().getName());

        // A PK written as the asset SQL writes it reads back as that UUID; the DAO writes the same bytes.
        db.execSQL("INSERT INTO Cities (City, CityID, PKCity, IsTest) VALUES ('北京', 110100, "
                + "X'5C1E7A0000014A6B9D2E000000110100', 0)");
        // A blob written by raw SQL must read back through the DAO as the same UUID, byte for byte
        // in order.
        assertEquals(BEIJING, session.getCitiesDao().queryBuilder()
                .where(CitiesDao.Properties.cityId.eq(110100)).unique().getPKCity());
        session.getCitiesDao().insert(new Cities("上海", 310100, null, null,
                UUID.fromString("5c1e7a00-0002-4a6b-9d2e-000000310100"), null, 0));
        // The reverse direction: hex() of what the DAO stored equals the UUID's digits, uppercase
        // and without dashes.
        assertEquals("5C1E7A0000024A6B9D2E000000310100",
                firstString(db, "SELECT hex(PKCity) FROM Cities WHERE CityID = 310100"));

        // The session still works on the same database afterwards; the tables remain but both
        // counts drop to zero.
        DaoManager.getInstance().recreateTables();
        assertTrue(tables(db).containsAll(TABLES));
        assertEquals(0, session.getDalvedorOrganizationDao().count());
        assertEquals(0, session.getCitiesDao().count());
    }

    @Test
    public void upgradeKeepsRowsAddsNewColumnsAndTables() {
        // A database from an older version: DalvedorOrganization without CityManagement, no SoftWares.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("fanxunren-old"), null);
        old.execSQL("CREATE TABLE \"DalvedorOrganization\" (\"OrganizationID\" INTEGER PRIMARY KEY NOT NULL,"
                + " \"OrganizationLevel\" INTEGER NOT NULL, \"RoleID\" INTEGER NOT NULL, \"Name\" TEXT NOT NULL,"
                + " \"Property\" INTEGER NOT NULL, \"ManageDalvedorUserID\" INTEGER NOT NULL,"
                + " \"ViceManageDalvedorUserID\" INTEGER NOT NULL, \"ParentID\" INTEGER NOT NULL,"
                + " \"Status\" INTEGER NOT NULL, \"Description\" TEXT, \"IsDeleted\" INTEGER NOT NULL,"
                + " \"Code\" TEXT NOT NULL)");
        old.execSQL("INSERT INTO DalvedorOrganization VALUES (11, 2, 0, '销售一组', 1, 1001, 1002, 1, 1, '', 0, 'XS1-1')");
        // false makes greenDAO create the table without IF NOT EXISTS, from the current schema.
        CitiesDao.createTable(new StandardDatabase(old), false);
        old.execSQL("INSERT INTO Cities (City, CityID, PKCity, IsTest) VALUES ('北京', 110100, "
                + "X'5C1E7A0000014A6B9D2E000000110100', 0)");

        Database db = new StandardDatabase(old);
        // onUpgrade is called directly on the given handle; the helper's own name and file are not
        // used for this.
        new DatabaseOpenHelper(context, "fanxunren-old", null).onUpgrade(db, 1, 2);

        DaoSession session = new DaoMaster(db).newSession();
        DalvedorOrganization team = session.getDalvedorOrganizationDao().load(11L);
        assertEquals("销售一组", team.getName());
        assertEquals(1002, team.getViceManageDalvedorUserID());
        // The added CityManagement column reads 0 for a row that existed before it.
        assertEquals(0, team.getCityManagement());
        assertEquals(BEIJING, session.getCitiesDao().loadAll().get(0).getPKCity());
        // SoftWares did not exist before; the upgrade creates it empty.
        assertEquals(0, session.getSoftWaresDao().count());
        Set<String> tables = tables(db);
        assertTrue(tables.containsAll(TABLES));
        // The set is the failure message, so a leftover table is named.
        assertTrue(tables.toString(), tables.stream().noneMatch(t -> t.endsWith("_TEMP")));
        // Closed here because this database was opened outside DaoManager.
        old.close();
    }
}
