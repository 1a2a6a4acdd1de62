/*
 * Maps SoftWares entities, with fields RealSoftwareID, RealSoftwareName and UseType, to and from a
 * SQLite table through greenDAO's AbstractDao. No column is a primary key, so the key type is
 * Void. The key methods return null or false, so the DAO has no key to address rows by. The column
 * order above is shared by createTable, the bindValues overloads, the readEntity overloads and the
 * Properties ordinals 0 to 2.
 */
package com.dalvedor.android.biz.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalvedor.android.biz.model.SoftWares;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
* DAO for table "SoftWares".
*/
public class SoftWaresDao extends AbstractDao<SoftWares, Void> {

    public static final String TABLENAME = "SoftWares";

    /**
     * Properties of entity SoftWares.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Not flagged as primary key, so the schema does not reject equal RealSoftwareID values in
         * several rows.
         */
        public final static Property RealSoftwareID = new Property(0, int.class, "RealSoftwareID", false, "RealSoftwareID");
        public final static Property RealSoftwareName = new Property(1, String.class, "RealSoftwareName", false, "RealSoftwareName");
        public final static Property UseType = new Property(2, int.class, "UseType", false, "UseType");
    }


    public SoftWaresDao(DaoConfig config) {
        super(config);
    }
    
    public SoftWaresDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The two int properties map to INTEGER NOT NULL columns; only RealSoftwareName may hold
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SoftWares\" (" + //
                "\"RealSoftwareID\" INTEGER NOT NULL ," + // 0: RealSoftwareID
                "\"RealSoftwareName\" TEXT," + // 1: RealSoftwareName
                "\"UseType\" INTEGER NOT NULL );"); // 2: UseType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SoftWares\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SoftWares entity) {
        // Clearing first means a null RealSoftwareName is stored as NULL rather than a value left
        // over from the last entity bound to this statement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getRealSoftwareID());
 
        String RealSoftwareName = entity.getRealSoftwareName();
        if (RealSoftwareName != null) {
            stmt.bindString(2, RealSoftwareName);
        }
        // UseType goes to position 3 even when the name was skipped, because positions are fixed
        // by column order, not by how many values were bound.
        stmt.bindLong(3, entity.getUseType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SoftWares entity) {
        // Binds the same positions as the DatabaseStatement overload; keep the two in step.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getRealSoftwareID());
 
        String RealSoftwareName = entity.getRealSoftwareName();
        if (RealSoftwareName != null) {
            stmt.bindString(2, RealSoftwareName);
        }
        stmt.bindLong(3, entity.getUseType());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public SoftWares readEntity(Cursor cursor, int offset) {
        // Reads at offset, offset plus 1 and offset plus 2; only the text column needs an isNull
        // test.
        SoftWares entity = new SoftWares( //
            cursor.getInt(offset + 0), // RealSoftwareID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // RealSoftwareName
            cursor.getInt(offset + 2) // UseType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SoftWares entity, int offset) {
        // Refills all three fields of the supplied instance from the row at offset.
        entity.setRealSoftwareID(cursor.getInt(offset + 0));
        entity.setRealSoftwareName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUseType(cursor.getInt(offset + 2));
     }
    
    /**
     * rowId is ignored because the entity has no key field to receive it.
     */
    @Override
    protected final Void updateKeyAfterInsert(SoftWares entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(SoftWares entity) {
        return null;
    }

    @Override
    public boolean hasKey(SoftWares entity) {
        // false for every entity, since no SoftWares entity holds a key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
