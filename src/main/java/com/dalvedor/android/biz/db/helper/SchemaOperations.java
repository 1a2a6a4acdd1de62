/*
 * Callers pass the schema's create and drop calls as a SchemaListener, along with the DAO classes
 * whose rows should survive; tables of DAOs not listed come back empty. Each copy is a table named
 * after the original with _TEMP appended. The helpers at the end check whether a table exists
 * through sqlite_master and read column names from an empty query.
 */
package com.dalvedor.android.biz.db.helper;

import android.database.Cursor;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Moves the database to the current schema while keeping its rows: each listed DAO's table is
 * copied aside, all tables are dropped and created again through the listener, and the columns
 * the old and new table share are copied back. A new NOT NULL number column gets 0.
 */
public final class SchemaOperations {

    /** Creates or drops every table of the schema. */
    public interface SchemaListener {
        void createTables(Database db, boolean ifNotExists);

        void dropTables(Database db, boolean ifExists);
    }

    private SchemaOperations() {
    }

    @SafeVarargs
    public static void migrate(Database db, SchemaListener listener, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<DaoConfig> configs = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            configs.add(config);
            String temp = tempName(config);
            // Removes any table already holding the temp name, so the CREATE below cannot fail on
            // it.
            db.execSQL("DROP TABLE IF EXISTS " + temp);
            // A table absent from the old database gets no copy, so the restore loop skips it.
            if (tableExists(db, config.tablename)) {
                db.execSQL("CREATE TABLE " + temp + " AS SELECT * FROM \"" + config.tablename + "\"");
            }
        }

        // Drop uses IF EXISTS so a missing table doesn't throw; create runs without IF NOT EXISTS
        // because every schema table was just dropped.
        listener.dropTables(db, true);
        listener.createTables(db, false);

        for (DaoConfig config : configs) {
            String temp = tempName(config);
            // sqlite_master stores bare names, so the quotes around the temp name are stripped
            // before the lookup.
            if (!tableExists(db, temp.replace("\"", ""))) {
                continue;
            }
            List<String> oldColumns = columnsOf(db, temp);
            List<String> columns = new ArrayList<>();
            List<String> values = new ArrayList<>();
            for (Property property : config.properties) {
                String column = "\"" + property.columnName + "\"";
                // Columns present in both tables are copied by name; e.g. old (DalvedorProductID)
                // and new (DalvedorProductID, ProductName) copy only DalvedorProductID, leaving
                // ProductName NULL.
                if (oldColumns.contains(property.columnName)) {
                    columns.add(column);
                    values.add(column);
                } else if (property.type.isPrimitive()) {
                    columns.add(column);
                    values.add("0");
                }
            }
            if (!columns.isEmpty()) {
                db.execSQL("INSERT INTO \"" + config.tablename + "\" (" + TextUtils.join(",", columns)
                        + ") SELECT " + TextUtils.join(",", values) + " FROM " + temp);
            }
            db.execSQL("DROP TABLE " + temp);
        }
    }

    private static String tempName(DaoConfig config) {
        return "\"" + config.tablename + "_TEMP\"";
    }

    private static boolean tableExists(Database db, String table) {
        try (Cursor cursor = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table})) {
            return cursor.moveToFirst();
        }
    }

    private static List<String> columnsOf(Database db, String table) {
        // LIMIT 0 returns no rows, but the cursor still reports the column names.
        try (Cursor cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null)) {
            return Arrays.asList(cursor.getColumnNames());
        }
    }
}
