/*
 * Maps DalvedorUserOrganization objects to a three-column table through greenDAO, with a Long row
 * key in column 0. The key is bound only when it is set, so a null key lets SQLite assign one on
 * insert. greenDAO then passes the new row id to updateKeyAfterInsert, which stores it in the
 * entity, and from then on getKey and hasKey see it.
 */
package com.dalvedor.android.biz.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalvedor.android.biz.model.DalvedorUserOrganization;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
* DAO for table "DalvedorUserOrganization".
*/
public class DalvedorUserOrganizationDao extends AbstractDao<DalvedorUserOrganization, Long> {

    public static final String TABLENAME = "DalvedorUserOrganization";

    /**
     * Properties of entity DalvedorUserOrganization.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * This is the only primary-key property (the true argument); as a Long it can be null,
         * unlike the two int columns.
         */
        public final static Property DalvedorUserOrganizationID = new Property(0, Long.class, "DalvedorUserOrganizationID", true, "DalvedorUserOrganizationID");
        public final static Property DalvedorUserID = new Property(1, int.class, "DalvedorUserID", false, "DalvedorUserID");
        public final static Property OrganizationID = new Property(2, int.class, "OrganizationID", false, "OrganizationID");
    }


    public DalvedorUserOrganizationDao(DaoConfig config) {
        super(config);
    }
    
    public DalvedorUserOrganizationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes this column SQLite's rowid, so a row inserted with it NULL
        // gets a new id, usually one above the largest in the table, e.g. 6 after 5.
        db.execSQL("CREATE TABLE " + constraint + "\"DalvedorUserOrganization\" (" + //
                "\"DalvedorUserOrganizationID\" INTEGER PRIMARY KEY ," + // 0: DalvedorUserOrganizationID
                "\"DalvedorUserID\" INTEGER NOT NULL ," + // 1: DalvedorUserID
                "\"OrganizationID\" INTEGER NOT NULL );"); // 2: OrganizationID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DalvedorUserOrganization\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DalvedorUserOrganization entity) {
        // Clearing first stops a previous entity's key from staying bound when this entity's key
        // is null.
        stmt.clearBindings();
 
        Long DalvedorUserOrganizationID = entity.getDalvedorUserOrganizationID();
        if (DalvedorUserOrganizationID != null) {
            stmt.bindLong(1, DalvedorUserOrganizationID);
        }
        // The int columns go to positions 2 and 3, one above their property ordinals.
        stmt.bindLong(2, entity.getDalvedorUserID());
        stmt.bindLong(3, entity.getOrganizationID());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DalvedorUserOrganization entity) {
        stmt.clearBindings();
 
        Long DalvedorUserOrganizationID = entity.getDalvedorUserOrganizationID();
        if (DalvedorUserOrganizationID != null) {
            stmt.bindLong(1, DalvedorUserOrganizationID);
        }
        stmt.bindLong(2, entity.getDalvedorUserID());
        stmt.bindLong(3, entity.getOrganizationID());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column reads as null, not 0, so it stays distinct from a real id of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DalvedorUserOrganization readEntity(Cursor cursor, int offset) {
        // Offsets follow createTable's column order; the constructor takes the key, the user id
        // and the organization id in that order.
        DalvedorUserOrganization entity = new DalvedorUserOrganization( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // DalvedorUserOrganizationID
            cursor.getInt(offset + 1), // DalvedorUserID
            cursor.getInt(offset + 2) // OrganizationID
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DalvedorUserOrganization entity, int offset) {
        entity.setDalvedorUserOrganizationID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDalvedorUserID(cursor.getInt(offset + 1));
        entity.setOrganizationID(cursor.getInt(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DalvedorUserOrganization entity, long rowId) {
        // Writes the id SQLite assigned back into the entity so later calls can find it by key.
        entity.setDalvedorUserOrganizationID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DalvedorUserOrganization entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getDalvedorUserOrganizationID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DalvedorUserOrganization entity) {
        // True once the entity has an id, whether the caller set it or it was written back after
        // an insert.
        return entity.getDalvedorUserOrganizationID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
