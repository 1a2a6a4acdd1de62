/*
 * Maps DalvedorOrganization entities to and from the SQLite table DalvedorOrganization through the
 * greenDAO base class. The key OrganizationID is declared INTEGER PRIMARY KEY NOT NULL and is
 * bound with no null check, so each row is written with the ID the entity already holds. Property
 * ordinals, column order, bind indexes and cursor offsets all follow one sequence. Description is
 * the only column that may be NULL, and hasKey is not supported.
 */
package com.dalvedor.android.biz.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalvedor.android.biz.model.DalvedorOrganization;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
* DAO for table "DalvedorOrganization".
*/
public class DalvedorOrganizationDao extends AbstractDao<DalvedorOrganization, Long> {

    public static final String TABLENAME = "DalvedorOrganization";

    /**
     * Properties of entity DalvedorOrganization.
    */
    public static class Properties {
        /**
         * OrganizationID, at ordinal 0, is the only primary-key property. Ordinal n is bound at
         * index n + 1 and read at offset + n; for example Code at 12 uses index 13 and offset +
         * 12.
         */
        public final static Property OrganizationID = new Property(0, Long.class, "OrganizationID", true, "OrganizationID");
        public final static Property OrganizationLevel = new Property(1, int.class, "OrganizationLevel", false, "OrganizationLevel");
        public final static Property RoleID = new Property(2, int.class, "RoleID", false, "RoleID");
        public final static Property Name = new Property(3, String.class, "Name", false, "Name");
        public final static Property Property = new Property(4, int.class, "Property", false, "Property");
        public final static Property ManageDalvedorUserID = new Property(5, int.class, "ManageDalvedorUserID", false, "ManageDalvedorUserID");
        public final static Property ViceManageDalvedorUserID = new Property(6, int.class, "ViceManageDalvedorUserID", false, "ViceManageDalvedorUserID");
        public final static Property ParentID = new Property(7, int.class, "ParentID", false, "ParentID");
        public final static Property Status = new Property(8, int.class, "Status", false, "Status");
        /**
         * Description is the only nullable column; every other property maps to a NOT NULL column.
         */
        public final static Property Description = new Property(9, String.class, "Description", false, "Description");
        public final static Property IsDeleted = new Property(10, int.class, "IsDeleted", false, "IsDeleted");
        public final static Property CityManagement = new Property(11, int.class, "CityManagement", false, "CityManagement");
        public final static Property Code = new Property(12, String.class, "Code", false, "Code");
    }


    public DalvedorOrganizationDao(DaoConfig config) {
        super(config);
    }
    
    public DalvedorOrganizationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Empty unless ifNotExists is true, in which case a table that already exists is left as
        // it is.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // OrganizationID is INTEGER PRIMARY KEY, so it is the rowid, and inserting a second row
        // with the same ID conflicts with the existing row instead of adding one.
        db.execSQL("CREATE TABLE " + constraint + "\"DalvedorOrganization\" (" +
                "\"OrganizationID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: OrganizationID
                "\"OrganizationLevel\" INTEGER NOT NULL ," + // 1: OrganizationLevel
                "\"RoleID\" INTEGER NOT NULL ," + // 2: RoleID
                "\"Name\" TEXT NOT NULL ," + // 3: Name
                "\"Property\" INTEGER NOT NULL ," + // 4: Property
                "\"ManageDalvedorUserID\" INTEGER NOT NULL ," + // 5: ManageDalvedorUserID
                "\"ViceManageDalvedorUserID\" INTEGER NOT NULL ," + // 6: ViceManageDalvedorUserID
                "\"ParentID\" INTEGER NOT NULL ," + // 7: ParentID
                "\"Status\" INTEGER NOT NULL ," + // 8: Status
                "\"Description\" TEXT," + // 9: Description
                "\"IsDeleted\" INTEGER NOT NULL ," + // 10: IsDeleted
                "\"CityManagement\" INTEGER NOT NULL ," + // 11: CityManagement
                "\"Code\" TEXT NOT NULL );"); // 12: Code
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, execSQL fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DalvedorOrganization\"";
        db.execSQL(sql);
    }

    /**
     * True because the entity has setters, which the in-place readEntity and updateKeyAfterInsert
     * use.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DalvedorOrganization entity) {
        // The statement is reused, so clearing first keeps a null Description from inheriting the
        // value bound for an earlier entity.
        stmt.clearBindings();
        // The ID is bound on every call, so the row takes the entity's own ID and SQLite never
        // assigns one. Name and Code are also bound without a null check and must be set.
        stmt.bindLong(1, entity.getOrganizationID());
        stmt.bindLong(2, entity.getOrganizationLevel());
        stmt.bindLong(3, entity.getRoleID());
        stmt.bindString(4, entity.getName());
        stmt.bindLong(5, entity.getProperty());
        stmt.bindLong(6, entity.getManageDalvedorUserID());
        stmt.bindLong(7, entity.getViceManageDalvedorUserID());
        stmt.bindLong(8, entity.getParentID());
        stmt.bindLong(9, entity.getStatus());
 
        // Left unbound when null, so after clearBindings the column stores NULL.
        String Description = entity.getDescription();
        if (Description != null) {
            stmt.bindString(10, Description);
        }
        stmt.bindLong(11, entity.getIsDeleted());
        stmt.bindLong(12, entity.getCityManagement());
        stmt.bindString(13, entity.getCode());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DalvedorOrganization entity) {
        // Mirror of the overload above for the platform SQLiteStatement; both must list the
        // columns in the same order.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getOrganizationID());
        stmt.bindLong(2, entity.getOrganizationLevel());
        stmt.bindLong(3, entity.getRoleID());
        stmt.bindString(4, entity.getName());
        stmt.bindLong(5, entity.getProperty());
        stmt.bindLong(6, entity.getManageDalvedorUserID());
        stmt.bindLong(7, entity.getViceManageDalvedorUserID());
        stmt.bindLong(8, entity.getParentID());
        stmt.bindLong(9, entity.getStatus());
 
        String Description = entity.getDescription();
        if (Description != null) {
            stmt.bindString(10, Description);
        }
        stmt.bindLong(11, entity.getIsDeleted());
        stmt.bindLong(12, entity.getCityManagement());
        stmt.bindString(13, entity.getCode());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // There is no isNull check because the key column is NOT NULL, so the key read for a row
        // of this table is never null.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DalvedorOrganization readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset + 12 in Properties order. Only Description gets an
        // isNull check, which matches the schema.
        DalvedorOrganization entity = new DalvedorOrganization(
            cursor.getLong(offset + 0), // OrganizationID
            cursor.getInt(offset + 1), // OrganizationLevel
            cursor.getInt(offset + 2), // RoleID
            cursor.getString(offset + 3), // Name
            cursor.getInt(offset + 4), // Property
            cursor.getInt(offset + 5), // ManageDalvedorUserID
            cursor.getInt(offset + 6), // ViceManageDalvedorUserID
            cursor.getInt(offset + 7), // ParentID
            cursor.getInt(offset + 8), // Status
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // Description
            cursor.getInt(offset + 10), // IsDeleted
            cursor.getInt(offset + 11), // CityManagement
            cursor.getString(offset + 12) // Code
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DalvedorOrganization entity, int offset) {
        // Overwrites every field of an existing entity from the cursor, with the same null
        // handling as the constructor form.
        entity.setOrganizationID(cursor.getLong(offset + 0));
        entity.setOrganizationLevel(cursor.getInt(offset + 1));
        entity.setRoleID(cursor.getInt(offset + 2));
        entity.setName(cursor.getString(offset + 3));
        entity.setProperty(cursor.getInt(offset + 4));
        entity.setManageDalvedorUserID(cursor.getInt(offset + 5));
        entity.setViceManageDalvedorUserID(cursor.getInt(offset + 6));
        entity.setParentID(cursor.getInt(offset + 7));
        entity.setStatus(cursor.getInt(offset + 8));
        entity.setDescription(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsDeleted(cursor.getInt(offset + 10));
        entity.setCityManagement(cursor.getInt(offset + 11));
        entity.setCode(cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DalvedorOrganization entity, long rowId) {
        // rowId equals OrganizationID because that INTEGER PRIMARY KEY column is the rowid, so
        // this stores back the ID that was bound.
        entity.setOrganizationID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DalvedorOrganization entity) {
        if(entity != null) {
            return entity.getOrganizationID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DalvedorOrganization entity) {
        // Every call throws, so any code path that asks this DAO whether an entity has a key fails
        // with UnsupportedOperationException.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

}
