/*
 * Maps Provinces entities, an int ProvinceID and a nullable Province name, to and from a SQLite
 * table through greenDAO's AbstractDao. The table declares no primary key, so the DAO's key type
 * is Void. readKey, getKey and updateKeyAfterInsert return null, and hasKey returns false, so the
 * DAO has no key to address rows by. The column order, ProvinceID then Province, is shared by
 * createTable, both bindValues overloads, both readEntity overloads and the Properties ordinals.
 */
package com.dalvedor.android.biz.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalvedor.android.biz.model.Provinces;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
* DAO for table "Provinces".
*/
public class ProvincesDao extends AbstractDao<Provinces, Void> {

    public static final String TABLENAME = "Provinces";

    /**
     * Properties of entity Provinces.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary-key flag is false; ProvinceID is a plain NOT NULL column, so the schema does
         * not stop two rows from sharing the same value.
         */
        public final static Property ProvinceID = new Property(0, int.class, "ProvinceID", false, "ProvinceID");
        public final static Property Province = new Property(1, String.class, "Province", false, "Province");
    }


    public ProvincesDao(DaoConfig config) {
        super(config);
    }
    
    public ProvincesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"Provinces\" (" + //
                "\"ProvinceID\" INTEGER NOT NULL ," + // 0: ProvinceID
                "\"Province\" TEXT);"); // 1: Province
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Provinces\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Provinces entity) {
        // Clears earlier bindings so a null Province is stored as NULL instead of a leftover value
        // from a previous entity.
        stmt.clearBindings();
        // ProvinceID is an int and cannot be null, so it is bound at position 1 on every call.
        stmt.bindLong(1, entity.getProvinceID());
 
        String Province = entity.getProvince();
        if (Province != null) {
            stmt.bindString(2, Province);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Provinces entity) {
        // Uses the same positions as the DatabaseStatement overload; change both together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getProvinceID());
 
        String Province = entity.getProvince();
        if (Province != null) {
            stmt.bindString(2, Province);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Null on every call because the table has no key column.
        return null;
    }    

    @Override
    public Provinces readEntity(Cursor cursor, int offset) {
        // Reads the columns at offset and offset plus 1; only Province is checked with isNull,
        // since ProvinceID is NOT NULL.
        Provinces entity = new Provinces( //
            cursor.getInt(offset + 0), // ProvinceID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // Province
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Provinces entity, int offset) {
        entity.setProvinceID(cursor.getInt(offset + 0));
        entity.setProvince(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /**
     * The row id SQLite assigns on insert is discarded, since the entity has no field to hold it.
     */
    @Override
    protected final Void updateKeyAfterInsert(Provinces entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(Provinces entity) {
        return null;
    }

    @Override
    public boolean hasKey(Provinces entity) {
        // false tells the base class that this entity never carries a key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
