/*
 * Maps DalvedorProducts objects to a two-column table through greenDAO: each Property's ordinal is
 * its column index, so the bind position is the ordinal plus one and the read offset is the cursor
 * offset plus the ordinal. The table has no primary key, so the key methods return null or false
 * for every entity.
 */
package com.dalvedor.android.biz.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalvedor.android.biz.model.DalvedorProducts;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
* DAO for table "DalvedorProducts".
*/
public class DalvedorProductsDao extends AbstractDao<DalvedorProducts, Void> {

    public static final String TABLENAME = "DalvedorProducts";

    /**
     * Properties of entity DalvedorProducts.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The id is a primitive int, stored as INTEGER NOT NULL and always bound; the false
         * argument marks neither property as a primary key.
         */
        public final static Property DalvedorProductID = new Property(0, int.class, "DalvedorProductID", false, "DalvedorProductID");
        public final static Property ProductName = new Property(1, String.class, "ProductName", false, "ProductName");
    }


    public DalvedorProductsDao(DaoConfig config) {
        super(config);
    }
    
    public DalvedorProductsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing if the table is already there; without it,
        // creating an existing table throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DalvedorProducts\" (" + //
                "\"DalvedorProductID\" INTEGER NOT NULL ," + // 0: DalvedorProductID
                "\"ProductName\" TEXT);"); // 1: ProductName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DalvedorProducts\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DalvedorProducts entity) {
        stmt.clearBindings();
        // clearBindings runs first, so a null ProductName leaves position 2 unbound, which SQLite
        // reads as NULL, instead of keeping the previous entity's value.
        stmt.bindLong(1, entity.getDalvedorProductID());
 
        String ProductName = entity.getProductName();
        if (ProductName != null) {
            stmt.bindString(2, ProductName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DalvedorProducts entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDalvedorProductID());
 
        String ProductName = entity.getProductName();
        if (ProductName != null) {
            stmt.bindString(2, ProductName);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public DalvedorProducts readEntity(Cursor cursor, int offset) {
        // Offsets follow createTable's column order: offset+0 is the id and offset+1 the name; a
        // NULL name stays null rather than being read as a string.
        DalvedorProducts entity = new DalvedorProducts( //
            cursor.getInt(offset + 0), // DalvedorProductID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // ProductName
        );
        return entity;
    }
     
    /**
     * Refills an existing entity from the same two offsets, overwriting both fields.
     */
    @Override
    public void readEntity(Cursor cursor, DalvedorProducts entity, int offset) {
        entity.setDalvedorProductID(cursor.getInt(offset + 0));
        entity.setProductName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /**
     * Returns null and leaves the entity unchanged, because there is no key field to receive the
     * row id.
     */
    @Override
    protected final Void updateKeyAfterInsert(DalvedorProducts entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(DalvedorProducts entity) {
        return null;
    }

    @Override
    public boolean hasKey(DalvedorProducts entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
