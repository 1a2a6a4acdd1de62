/*
 * Maps ImplicitCallRecords entities to and from a SQLite table of the same name through greenDAO's
 * AbstractDao, keyed by an auto-incremented Long. createTable and dropTable manage the schema. The
 * bindValues overloads write an entity's fields into a statement, and the readEntity overloads
 * build or refill an entity from a cursor row. All of them follow one column order, _id,
 * DalvedorUserID, WorkPhone, ImplicitPhone, CustomerPhone, CreateTime, which Properties records as
 * ordinals 0 to 5. After an insert, updateKeyAfterInsert copies the row id back into the entity,
 * so later getKey and hasKey calls see it.
 */
package com.dalvedor.android.biz.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalvedor.android.biz.model.ImplicitCallRecords;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
* DAO for table "ImplicitCallRecords".
*/
public class ImplicitCallRecordsDao extends AbstractDao<ImplicitCallRecords, Long> {

    public static final String TABLENAME = "ImplicitCallRecords";

    /**
     * Properties of entity ImplicitCallRecords.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag true; the entity property "id" is stored in the
         * column "_id", so queries built from this Property target "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared int, so the column is NOT NULL and the binders and readers never test it for
         * null.
         */
        public final static Property DalvedorUserID = new Property(1, int.class, "DalvedorUserID", false, "DalvedorUserID");
        public final static Property WorkPhone = new Property(2, String.class, "WorkPhone", false, "WorkPhone");
        public final static Property ImplicitPhone = new Property(3, String.class, "ImplicitPhone", false, "ImplicitPhone");
        public final static Property CustomerPhone = new Property(4, String.class, "CustomerPhone", false, "CustomerPhone");
        public final static Property CreateTime = new Property(5, String.class, "CreateTime", false, "CreateTime");
    }


    public ImplicitCallRecordsDao(DaoConfig config) {
        super(config);
    }
    
    public ImplicitCallRecordsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS
        // "ImplicitCallRecords" (...), so calling it when the table exists does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is INTEGER PRIMARY KEY, so in SQLite it is the row id itself; AUTOINCREMENT also
        // keeps ids of deleted rows from being handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"ImplicitCallRecords\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DalvedorUserID\" INTEGER NOT NULL ," + // 1: DalvedorUserID
                "\"WorkPhone\" TEXT," + // 2: WorkPhone
                "\"ImplicitPhone\" TEXT," + // 3: ImplicitPhone
                "\"CustomerPhone\" TEXT," + // 4: CustomerPhone
                "\"CreateTime\" TEXT);"); // 5: CreateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ImplicitCallRecords\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ImplicitCallRecords entity) {
        // Clearing first resets every parameter to NULL, so a field skipped below because it is
        // null is stored as NULL rather than keeping the value bound for the previous entity on a
        // reused statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Statement parameters are 1-based, one past the Properties ordinal; when id is null,
            // position 1 stays NULL and SQLite assigns the next _id.
            stmt.bindLong(1, id);
        }
        // DalvedorUserID is an int, so it is bound at position 2 on every call with no null check.
        stmt.bindLong(2, entity.getDalvedorUserID());
 
        String WorkPhone = entity.getWorkPhone();
        if (WorkPhone != null) {
            stmt.bindString(3, WorkPhone);
        }
 
        String ImplicitPhone = entity.getImplicitPhone();
        if (ImplicitPhone != null) {
            stmt.bindString(4, ImplicitPhone);
        }
 
        String CustomerPhone = entity.getCustomerPhone();
        if (CustomerPhone != null) {
            stmt.bindString(5, CustomerPhone);
        }
 
        String CreateTime = entity.getCreateTime();
        if (CreateTime != null) {
            stmt.bindString(6, CreateTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ImplicitCallRecords entity) {
        // Binds the same values in the same positions as the DatabaseStatement overload; the two
        // must be changed together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDalvedorUserID());
 
        String WorkPhone = entity.getWorkPhone();
        if (WorkPhone != null) {
            stmt.bindString(3, WorkPhone);
        }
 
        String ImplicitPhone = entity.getImplicitPhone();
        if (ImplicitPhone != null) {
            stmt.bindString(4, ImplicitPhone);
        }
 
        String CustomerPhone = entity.getCustomerPhone();
        if (CustomerPhone != null) {
            stmt.bindString(5, CustomerPhone);
        }
 
        String CreateTime = entity.getCreateTime();
        if (CreateTime != null) {
            stmt.bindString(6, CreateTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is read from
        // column offset; a NULL _id yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ImplicitCallRecords readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, each read at offset plus the
        // column's ordinal; nullable columns are tested with isNull so that a NULL column becomes
        // null in the entity.
        ImplicitCallRecords entity = new ImplicitCallRecords( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // DalvedorUserID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // WorkPhone
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ImplicitPhone
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // CustomerPhone
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // CreateTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ImplicitCallRecords entity, int offset) {
        // Fills an existing instance instead of allocating one, using the same column positions as
        // the constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDalvedorUserID(cursor.getInt(offset + 1));
        entity.setWorkPhone(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImplicitPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCustomerPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ImplicitCallRecords entity, long rowId) {
        // For an INTEGER PRIMARY KEY table the row id returned by the insert is the _id; for
        // example, an entity with a null id that SQLite stores as _id 7 gets id 7, and 7 is
        // returned.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ImplicitCallRecords entity) {
        // A null entity has no key, so null is returned instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ImplicitCallRecords entity) {
        // Unlike getKey, this dereferences entity, so a null argument throws NullPointerException;
        // an entity not yet inserted, with a null id, reports false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks entities as mutable, matching the setters used by the
        // three-argument readEntity and updateKeyAfterInsert.
        return true;
    }
    
}
