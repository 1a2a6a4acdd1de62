/*
 * Maps TeamDistrict entities, with three text fields PKDistrict, PKCity and District, to and from
 * a SQLite table through greenDAO's AbstractDao. No column is declared a primary key, so the key
 * type is Void. readKey, getKey and updateKeyAfterInsert return null, and hasKey returns false.
 * Every column may be NULL, so each field is null-checked when bound and when read. The column
 * order is shared by createTable, both bindValues overloads, both readEntity overloads and the
 * Properties ordinals.
 */
package com.dalvedor.android.biz.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalvedor.android.biz.model.TeamDistrict;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
* DAO for table "TeamDistrict".
*/
public class TeamDistrictDao extends AbstractDao<TeamDistrict, Void> {

    public static final String TABLENAME = "TeamDistrict";

    /**
     * Properties of entity TeamDistrict.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary-key flag is false, and the schema marks this column neither unique nor NOT
         * NULL.
         */
        public final static Property PKDistrict = new Property(0, String.class, "PKDistrict", false, "PKDistrict");
        public final static Property PKCity = new Property(1, String.class, "PKCity", false, "PKCity");
        public final static Property District = new Property(2, String.class, "District", false, "District");
    }


    public TeamDistrictDao(DaoConfig config) {
        super(config);
    }
    
    public TeamDistrictDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // There is no NOT NULL or key constraint, so a row of three NULLs is accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"TeamDistrict\" (" + //
                "\"PKDistrict\" TEXT," + // 0: PKDistrict
                "\"PKCity\" TEXT," + // 1: PKCity
                "\"District\" TEXT);"); // 2: District
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TeamDistrict\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TeamDistrict entity) {
        // Needed because every field may be skipped; without it, a reused statement would store
        // the previous entity's text for any field that is null now.
        stmt.clearBindings();
 
        // Positions 1 to 3 follow the column order; an entity with only District set binds just
        // position 3 and stores NULL in the other two.
        String PKDistrict = entity.getPKDistrict();
        if (PKDistrict != null) {
            stmt.bindString(1, PKDistrict);
        }
 
        String PKCity = entity.getPKCity();
        if (PKCity != null) {
            stmt.bindString(2, PKCity);
        }
 
        String District = entity.getDistrict();
        if (District != null) {
            stmt.bindString(3, District);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TeamDistrict entity) {
        // Binds exactly as the DatabaseStatement overload does; the two must stay in step.
        stmt.clearBindings();
 
        String PKDistrict = entity.getPKDistrict();
        if (PKDistrict != null) {
            stmt.bindString(1, PKDistrict);
        }
 
        String PKCity = entity.getPKCity();
        if (PKCity != null) {
            stmt.bindString(2, PKCity);
        }
 
        String District = entity.getDistrict();
        if (District != null) {
            stmt.bindString(3, District);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so there is nothing to read.
        return null;
    }    

    @Override
    public TeamDistrict readEntity(Cursor cursor, int offset) {
        // Each column at offset plus its ordinal is tested with isNull, so a NULL becomes a null
        // field.
        TeamDistrict entity = new TeamDistrict( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // PKDistrict
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // PKCity
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // District
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TeamDistrict entity, int offset) {
        // Overwrites all three fields of the supplied instance from the row at offset.
        entity.setPKDistrict(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPKCity(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDistrict(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /**
     * The assigned row id is dropped, since the entity has nowhere to keep it.
     */
    @Override
    protected final Void updateKeyAfterInsert(TeamDistrict entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(TeamDistrict entity) {
        return null;
    }

    @Override
    public boolean hasKey(TeamDistrict entity) {
        // false for every entity, so the base class treats these entities as keyless.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
