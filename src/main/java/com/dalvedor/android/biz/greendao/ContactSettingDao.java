/*
 * Maps ContactSetting entities to and from the SQLite table "ContactSetting" for greenDAO, keyed
 * by PartnerID. Field ordinals in Properties match the column order in createTable, statement
 * index ordinal+1 and cursor offset+ordinal, so a column change must touch all of them. PartnerID
 * is declared INTEGER PRIMARY KEY, which in SQLite makes it the rowid. An insert with a null
 * PartnerID therefore gets a new ID, and updateKeyAfterInsert copies it back to the entity.
 */
package com.dalvedor.android.biz.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalvedor.android.biz.model.ContactSetting;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ContactSetting".
*/
public class ContactSettingDao extends AbstractDao<ContactSetting, Long> {

    public static final String TABLENAME = "ContactSetting";

    /**
     * Properties of entity ContactSetting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property dalvedorUserId = new Property(0, Long.class, "DalvedorUserID", false, "DalvedorUserID");
        /**
         * The only property flagged as primary key (fourth argument true); readKey, getKey and
         * hasKey all use it.
         */
        public final static Property partnerId = new Property(1, Long.class, "PartnerID", true, "PartnerID");
        public final static Property description = new Property(2, String.class, "Description", false, "Description");
        public final static Property topStatus = new Property(3, int.class, "TopStatus", false, "TopStatus");
        /**
         * Declared NOT NULL in the table, unlike description.
         */
        public final static Property updateTime = new Property(4, String.class, "UpdateTime", false, "UpdateTime");
    }

    public ContactSettingDao(DaoConfig config) {
        super(config);
    }
    
    public ContactSettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ContactSetting\" (" +
                "\"DalvedorUserID\" INTEGER," + // 0: dalvedorUserId
                "\"PartnerID\" INTEGER PRIMARY KEY ," + // 1: partnerId
                "\"Description\" TEXT," + // 2: description
                "\"TopStatus\" INTEGER NOT NULL ," + // 3: topStatus
                "\"UpdateTime\" TEXT NOT NULL );"); // 4: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ContactSetting\"";
        db.execSQL(sql);
    }

    protected final void bindValues(DatabaseStatement stmt, ContactSetting entity) {
        // Clearing first keeps skipped null fields as NULL rather than values left over from a
        // previous entity.
        stmt.clearBindings();
 
        Long dalvedorUserId = entity.getDalvedorUserID();
        if (dalvedorUserId != null) {
            stmt.bindLong(1, dalvedorUserId.longValue());
        }
 
        Long partnerId = entity.getPartnerID();
        if (partnerId != null) {
            // A null PartnerID is left unbound, so SQLite assigns the next rowid on insert.
            stmt.bindLong(2, partnerId.longValue());
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
        stmt.bindLong(4, entity.getTopStatus());
        // updateTime is bound without a null check and its column is NOT NULL, so it must be set
        // before an insert or update.
        stmt.bindString(5, entity.getUpdateTime());
    }

    /**
     * Mirrors the DatabaseStatement overload, with the Long values auto-unboxed.
     */
    protected final void bindValues(SQLiteStatement stmt, ContactSetting entity) {
        stmt.clearBindings();
 
        Long dalvedorUserId = entity.getDalvedorUserID();
        if (dalvedorUserId != null) {
            stmt.bindLong(1, dalvedorUserId);
        }
 
        Long partnerId = entity.getPartnerID();
        if (partnerId != null) {
            stmt.bindLong(2, partnerId);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
        stmt.bindLong(4, entity.getTopStatus());
        stmt.bindString(5, entity.getUpdateTime());
    }

    public Long readKey(Cursor cursor, int offset) {
        // PartnerID is column 1, so the key is read at offset + 1; for example, offset 0 reads
        // cursor column 1.
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }    

    public ContactSetting readEntity(Cursor cursor, int offset) {
        // The NOT NULL columns topStatus and updateTime are read without null checks, while the
        // others map SQL NULL to null.
        ContactSetting entity = new ContactSetting(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // dalvedorUserId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // partnerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.getInt(offset + 3), // topStatus
            cursor.getString(offset + 4) // updateTime
        );
        return entity;
    }
     
    public void readEntity(Cursor cursor, ContactSetting entity, int offset) {
        entity.setDalvedorUserID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPartnerID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTopStatus(cursor.getInt(offset + 3));
        entity.setUpdateTime(cursor.getString(offset + 4));
     }
    
    protected final Long updateKeyAfterInsert(ContactSetting entity, long rowId) {
        // Copies the insert's rowid into PartnerID; for example, rowid 42 sets partnerId to 42 and
        // returns it as the key.
        entity.setPartnerID(rowId);
        return rowId;
    }
    
    public Long getKey(ContactSetting entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getPartnerID();
        } else {
            return null;
        }
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    public boolean hasKey(ContactSetting entity) {
        // An entity with no PartnerID counts as having no key yet.
        return entity.getPartnerID() != null;
    }
    
}
