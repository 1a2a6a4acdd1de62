/*
 * Maps SearchHistoryKeyword entities to and from a SQLite table through greenDAO's AbstractDao,
 * keyed by an auto-incremented Long stored as _id. The columns run _id, Keyword, Type, CreateTime,
 * Value. That order fixes the Properties ordinals, the 1-based statement positions in both
 * bindValues overloads and the cursor offsets in both readEntity overloads. Type is the only NOT
 * NULL data column; the others may be null. When an entity is inserted without an id,
 * updateKeyAfterInsert stores the new row id back into it.
 */
package com.dalvedor.android.biz.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalvedor.android.biz.model.SearchHistoryKeyword;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
* DAO for table "SearchHistoryKeyword".
*/
public class SearchHistoryKeywordDao extends AbstractDao<SearchHistoryKeyword, Long> {

    public static final String TABLENAME = "SearchHistoryKeyword";

    /**
     * Properties of entity SearchHistoryKeyword.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key; the entity field "id" lives in the column
         * "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Keyword = new Property(1, String.class, "Keyword", false, "Keyword");
        /**
         * An int property, so its column is NOT NULL and it is bound and read without null checks.
         */
        public final static Property Type = new Property(2, int.class, "Type", false, "Type");
        public final static Property CreateTime = new Property(3, String.class, "CreateTime", false, "CreateTime");
        public final static Property Value = new Property(4, String.class, "Value", false, "Value");
    }


    public SearchHistoryKeywordDao(DaoConfig config) {
        super(config);
    }
    
    public SearchHistoryKeywordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // For example, ifNotExists false yields CREATE TABLE "SearchHistoryKeyword" (...), which
        // fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SearchHistoryKeyword\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"Keyword\" TEXT," + // 1: Keyword
                "\"Type\" INTEGER NOT NULL ," + // 2: Type
                "\"CreateTime\" TEXT," + // 3: CreateTime
                "\"Value\" TEXT);"); // 4: Value
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SearchHistoryKeyword\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchHistoryKeyword entity) {
        // Resets all parameters to NULL so that null fields skipped below do not inherit values
        // bound for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String Keyword = entity.getKeyword();
        if (Keyword != null) {
            stmt.bindString(2, Keyword);
        }
        // Type is bound unconditionally at position 3, its Properties ordinal 2 plus one.
        stmt.bindLong(3, entity.getType());
 
        String CreateTime = entity.getCreateTime();
        if (CreateTime != null) {
            stmt.bindString(4, CreateTime);
        }
 
        String Value = entity.getValue();
        if (Value != null) {
            stmt.bindString(5, Value);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchHistoryKeyword entity) {
        // Mirrors the DatabaseStatement overload position for position; the two must be changed
        // together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String Keyword = entity.getKeyword();
        if (Keyword != null) {
            stmt.bindString(2, Keyword);
        }
        stmt.bindLong(3, entity.getType());
 
        String CreateTime = entity.getCreateTime();
        if (CreateTime != null) {
            stmt.bindString(4, CreateTime);
        }
 
        String Value = entity.getValue();
        if (Value != null) {
            stmt.bindString(5, Value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset holds _id; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SearchHistoryKeyword readEntity(Cursor cursor, int offset) {
        // Column ordinals 0 to 4 are added to offset, so the same method works when these columns
        // start partway through a wider cursor row.
        SearchHistoryKeyword entity = new SearchHistoryKeyword( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Keyword
            cursor.getInt(offset + 2), // Type
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // CreateTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // Value
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SearchHistoryKeyword entity, int offset) {
        // Overwrites every field of the given instance, including id, from the row at offset.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKeyword(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setCreateTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setValue(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SearchHistoryKeyword entity, long rowId) {
        // _id aliases the SQLite row id, so rowId is the stored key; for example, rowId 12 sets id
        // to 12 and returns 12.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SearchHistoryKeyword entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchHistoryKeyword entity) {
        // Dereferences entity without a null check, so a null argument throws
        // NullPointerException, unlike getKey.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
