/*
 * Maps TrainingRecordings entities to and from a SQLite table through greenDAO's AbstractDao,
 * keyed by an auto-incremented Long stored as _id. The columns run _id, PkCompany, Company,
 * AbsolutePath, CreateTime, UploadTime, RecordType. That order sets the Properties ordinals 0 to
 * 6, the statement positions 1 to 7 in both bindValues overloads and the cursor offsets in both
 * readEntity overloads. RecordType is the only NOT NULL data column. After an insert with a null
 * id, updateKeyAfterInsert writes the new row id into the entity, so getKey and hasKey then report
 * it.
 */
package com.dalvedor.android.biz.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalvedor.android.biz.model.TrainingRecordings;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
* DAO for table "TrainingRecordings".
*/
public class TrainingRecordingsDao extends AbstractDao<TrainingRecordings, Long> {

    public static final String TABLENAME = "TrainingRecordings";

    /**
     * Properties of entity TrainingRecordings.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key; the entity field "id" is stored in the column
         * "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Not a key in this schema: its primary-key flag is false and the column is plain nullable
         * TEXT.
         */
        public final static Property PkCompany = new Property(1, String.class, "PkCompany", false, "PkCompany");
        public final static Property Company = new Property(2, String.class, "Company", false, "Company");
        public final static Property AbsolutePath = new Property(3, String.class, "AbsolutePath", false, "AbsolutePath");
        public final static Property CreateTime = new Property(4, String.class, "CreateTime", false, "CreateTime");
        public final static Property UploadTime = new Property(5, String.class, "UploadTime", false, "UploadTime");
        /**
         * An int property, hence an INTEGER NOT NULL column that is bound and read without a null
         * check.
         */
        public final static Property RecordType = new Property(6, int.class, "RecordType", false, "RecordType");
    }


    public TrainingRecordingsDao(DaoConfig config) {
        super(config);
    }
    
    public TrainingRecordingsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true produces CREATE TABLE IF NOT EXISTS "TrainingRecordings" (...), so
        // repeating the call leaves an existing table untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id the SQLite row id; AUTOINCREMENT keeps ids of deleted rows
        // from being reused.
        db.execSQL("CREATE TABLE " + constraint + "\"TrainingRecordings\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PkCompany\" TEXT," + // 1: PkCompany
                "\"Company\" TEXT," + // 2: Company
                "\"AbsolutePath\" TEXT," + // 3: AbsolutePath
                "\"CreateTime\" TEXT," + // 4: CreateTime
                "\"UploadTime\" TEXT," + // 5: UploadTime
                "\"RecordType\" INTEGER NOT NULL );"); // 6: RecordType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TrainingRecordings\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TrainingRecordings entity) {
        // Clears leftovers from the previous entity, so every nullable field skipped below is
        // stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves position 1 NULL, letting SQLite choose the next _id.
            stmt.bindLong(1, id);
        }
 
        String PkCompany = entity.getPkCompany();
        if (PkCompany != null) {
            stmt.bindString(2, PkCompany);
        }
 
        String Company = entity.getCompany();
        if (Company != null) {
            stmt.bindString(3, Company);
        }
 
        String AbsolutePath = entity.getAbsolutePath();
        if (AbsolutePath != null) {
            stmt.bindString(4, AbsolutePath);
        }
 
        String CreateTime = entity.getCreateTime();
        if (CreateTime != null) {
            stmt.bindString(5, CreateTime);
        }
 
        String UploadTime = entity.getUploadTime();
        if (UploadTime != null) {
            stmt.bindString(6, UploadTime);
        }
        // RecordType is bound at position 7, the last column, whether or not earlier text fields
        // were skipped.
        stmt.bindLong(7, entity.getRecordType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TrainingRecordings entity) {
        // Binds exactly as the DatabaseStatement overload does; change both together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String PkCompany = entity.getPkCompany();
        if (PkCompany != null) {
            stmt.bindString(2, PkCompany);
        }
 
        String Company = entity.getCompany();
        if (Company != null) {
            stmt.bindString(3, Company);
        }
 
        String AbsolutePath = entity.getAbsolutePath();
        if (AbsolutePath != null) {
            stmt.bindString(4, AbsolutePath);
        }
 
        String CreateTime = entity.getCreateTime();
        if (CreateTime != null) {
            stmt.bindString(5, CreateTime);
        }
 
        String UploadTime = entity.getUploadTime();
        if (UploadTime != null) {
            stmt.bindString(6, UploadTime);
        }
        stmt.bindLong(7, entity.getRecordType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id sits at offset, the first of this entity's columns in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TrainingRecordings readEntity(Cursor cursor, int offset) {
        // For example, for a row at offset 0 with UploadTime NULL, column 5 passes null as the
        // upload time while column 6 still supplies RecordType through getInt.
        TrainingRecordings entity = new TrainingRecordings( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // PkCompany
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Company
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // AbsolutePath
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // CreateTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // UploadTime
            cursor.getInt(offset + 6) // RecordType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TrainingRecordings entity, int offset) {
        // Refills the given instance, overwriting every field including id, from the row at
        // offset.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPkCompany(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCompany(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAbsolutePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUploadTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRecordType(cursor.getInt(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TrainingRecordings entity, long rowId) {
        // rowId equals _id for this table; for example, a new row stored with _id 3 sets id to 3
        // and returns 3.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TrainingRecordings entity) {
        // A null entity returns null rather than throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TrainingRecordings entity) {
        // There is no null check on entity here, so a null argument throws NullPointerException;
        // an entity not yet inserted, with a null id, gives false.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true marks entities as mutable, as the setters in readEntity and updateKeyAfterInsert
        // require.
        return true;
    }
    
}
