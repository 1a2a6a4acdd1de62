/*
 * Maps DalvedorProductVipRanks entities to and from a keyless SQLite table through the greenDAO
 * base class, using Void as the key type. Every column is NOT NULL, and all of them are bound and
 * read without null checks, in the order of the Properties ordinals. Each key method returns null
 * or false, and the rowid assigned on insert is thrown away. As a result the DAO never records
 * which row an entity came from.
 */
package com.dalvedor.android.biz.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalvedor.android.biz.model.DalvedorProductVipRanks;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
* DAO for table "DalvedorProductVipRanks".
*/
public class DalvedorProductVipRanksDao extends AbstractDao<DalvedorProductVipRanks, Void> {

    public static final String TABLENAME = "DalvedorProductVipRanks";

    /**
     * Properties of entity DalvedorProductVipRanks.
    */
    public static class Properties {
        /**
         * No property is flagged as primary key, DalvedorProductVipRankID included. Ordinal n is
         * bound at index n + 1 and read at offset + n, so Description at ordinal 6 uses index 7
         * and offset + 6.
         */
        public final static Property DalvedorProductVipRankID = new Property(0, int.class, "DalvedorProductVipRankID", false, "DalvedorProductVipRankID");
        public final static Property DalvedorProductID = new Property(1, int.class, "DalvedorProductID", false, "DalvedorProductID");
        public final static Property Price = new Property(2, int.class, "Price", false, "Price");
        public final static Property RenewalPrice = new Property(3, int.class, "RenewalPrice", false, "RenewalPrice");
        public final static Property MinCount = new Property(4, int.class, "MinCount", false, "MinCount");
        public final static Property MaxCount = new Property(5, int.class, "MaxCount", false, "MaxCount");
        public final static Property Description = new Property(6, String.class, "Description", false, "Description");
        public final static Property AddQuotaPrice = new Property(7, int.class, "AddQuotaPrice", false, "AddQuotaPrice");
        public final static Property CustomPrice = new Property(8, int.class, "CustomPrice", false, "CustomPrice");
        public final static Property CustomAddQuotaPrice = new Property(9, int.class, "CustomAddQuotaPrice", false, "CustomAddQuotaPrice");
    }


    public DalvedorProductVipRanksDao(DaoConfig config) {
        super(config);
    }
    
    public DalvedorProductVipRanksDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Empty when ifNotExists is false, so creating a table that already exists makes execSQL
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With no primary key, the schema does not stop two rows sharing a DalvedorProductVipRankID;
        // rows differ only by SQLite's hidden rowid. Every column is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DalvedorProductVipRanks\" (" +
                "\"DalvedorProductVipRankID\" INTEGER NOT NULL ," + // 0: DalvedorProductVipRankID
                "\"DalvedorProductID\" INTEGER NOT NULL ," + // 1: DalvedorProductID
                "\"Price\" INTEGER NOT NULL ," + // 2: Price
                "\"RenewalPrice\" INTEGER NOT NULL ," + // 3: RenewalPrice
                "\"MinCount\" INTEGER NOT NULL ," + // 4: MinCount
                "\"MaxCount\" INTEGER NOT NULL ," + // 5: MaxCount
                "\"Description\" TEXT NOT NULL ," + // 6: Description
                "\"AddQuotaPrice\" INTEGER NOT NULL ," + // 7: AddQuotaPrice
                "\"CustomPrice\" INTEGER NOT NULL ," + // 8: CustomPrice
                "\"CustomAddQuotaPrice\" INTEGER NOT NULL );"); // 9: CustomAddQuotaPrice
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is absent makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DalvedorProductVipRanks\"";
        db.execSQL(sql);
    }

    /**
     * Returns true even though no key is ever written back; the in-place readEntity still uses the
     * entity's setters.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DalvedorProductVipRanks entity) {
        // Clears any values left on the reused statement; every parameter is then bound below, so
        // no earlier value can remain.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDalvedorProductVipRankID());
        stmt.bindLong(2, entity.getDalvedorProductID());
        stmt.bindLong(3, entity.getPrice());
        stmt.bindLong(4, entity.getRenewalPrice());
        stmt.bindLong(5, entity.getMinCount());
        stmt.bindLong(6, entity.getMaxCount());
        // Description is bound with no null check, so it must be set before insert; its column is
        // NOT NULL.
        stmt.bindString(7, entity.getDescription());
        stmt.bindLong(8, entity.getAddQuotaPrice());
        stmt.bindLong(9, entity.getCustomPrice());
        stmt.bindLong(10, entity.getCustomAddQuotaPrice());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DalvedorProductVipRanks entity) {
        // Same column order as the DatabaseStatement overload above; change both together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDalvedorProductVipRankID());
        stmt.bindLong(2, entity.getDalvedorProductID());
        stmt.bindLong(3, entity.getPrice());
        stmt.bindLong(4, entity.getRenewalPrice());
        stmt.bindLong(5, entity.getMinCount());
        stmt.bindLong(6, entity.getMaxCount());
        stmt.bindString(7, entity.getDescription());
        stmt.bindLong(8, entity.getAddQuotaPrice());
        stmt.bindLong(9, entity.getCustomPrice());
        stmt.bindLong(10, entity.getCustomAddQuotaPrice());
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The table has no key column, so no key is read from the cursor.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public DalvedorProductVipRanks readEntity(Cursor cursor, int offset) {
        // Builds an entity from columns offset through offset + 9 with no isNull checks, because
        // the schema forbids NULL in every one of them.
        DalvedorProductVipRanks entity = new DalvedorProductVipRanks(
            cursor.getInt(offset + 0), // DalvedorProductVipRankID
            cursor.getInt(offset + 1), // DalvedorProductID
            cursor.getInt(offset + 2), // Price
            cursor.getInt(offset + 3), // RenewalPrice
            cursor.getInt(offset + 4), // MinCount
            cursor.getInt(offset + 5), // MaxCount
            cursor.getString(offset + 6), // Description
            cursor.getInt(offset + 7), // AddQuotaPrice
            cursor.getInt(offset + 8), // CustomPrice
            cursor.getInt(offset + 9) // CustomAddQuotaPrice
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DalvedorProductVipRanks entity, int offset) {
        // Refreshes an existing entity in place from the same ten columns.
        entity.setDalvedorProductVipRankID(cursor.getInt(offset + 0));
        entity.setDalvedorProductID(cursor.getInt(offset + 1));
        entity.setPrice(cursor.getInt(offset + 2));
        entity.setRenewalPrice(cursor.getInt(offset + 3));
        entity.setMinCount(cursor.getInt(offset + 4));
        entity.setMaxCount(cursor.getInt(offset + 5));
        entity.setDescription(cursor.getString(offset + 6));
        entity.setAddQuotaPrice(cursor.getInt(offset + 7));
        entity.setCustomPrice(cursor.getInt(offset + 8));
        entity.setCustomAddQuotaPrice(cursor.getInt(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(DalvedorProductVipRanks entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(DalvedorProductVipRanks entity) {
        // No entity carries a key, so the result is null for every entity, including a null one.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(DalvedorProductVipRanks entity) {
        // Reports every entity as keyless, whatever its field values.
        return false;
    }

}
