/*
 * Maps Cities entities to and from the SQLite table "Cities" for greenDAO. Properties gives each
 * field a column ordinal, and createTable declares the columns in the same order. bindValues binds
 * field ordinal n at statement index n+1, and both readEntity methods read field n at cursor
 * offset+n, so all four must change together. PKCity is a UUID stored as a BLOB through
 * UuidConverter. The table has no primary key, so the key type is Void and every key method
 * reports none.
 */
package com.dalvedor.android.biz.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalvedor.android.biz.converter.UuidConverter;
import com.dalvedor.android.biz.model.Cities;

import java.util.UUID;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "Cities".
*/
public class CitiesDao extends AbstractDao<Cities, Void> {

    public static final String TABLENAME = "Cities";

    /**
     * Properties of entity Cities.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal fixes the column position used for binding and reading; none of these
         * properties is marked as a primary key (fourth argument false).
         */
        public final static Property city = new Property(0, String.class, "City", false, "City");
        public final static Property cityId = new Property(1, int.class, "CityID", false, "CityID");
        public final static Property cityPinyin = new Property(2, String.class, "CityPinyin", false, "CityPinyin");
        public final static Property cityPinyinAbbr = new Property(3, String.class, "CityPinyinAbbr", false, "CityPinyinAbbr");
        public final static Property pkCity = new Property(4, byte[].class, "PKCity", false, "PKCity");
        public final static Property domain = new Property(5, String.class, "Domain", false, "Domain");
        public final static Property isTest = new Property(6, int.class, "IsTest", false, "IsTest");
    };

    /**
     * Converts PKCity between UUID and the byte array kept in the BLOB column; both binding and
     * reading use it.
     */
    private final UuidConverter uuidConverter = new UuidConverter();

    public CitiesDao(DaoConfig config) {
        super(config);
    }
    
    public CitiesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"Cities\" (" +
                "\"City\" TEXT," + // 0: city
                "\"CityID\" INTEGER NOT NULL ," + // 1: cityId
                "\"CityPinyin\" TEXT," + // 2: cityPinyin
                "\"CityPinyinAbbr\" TEXT," + // 3: cityPinyinAbbr
                "\"PKCity\" BLOB," + // 4: pkCity
                "\"Domain\" TEXT," + // 5: domain
                "\"IsTest\" INTEGER NOT NULL );"); // 6: isTest
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Cities\"";
        db.execSQL(sql);
    }

    protected final void bindValues(DatabaseStatement stmt, Cities entity) {
        // Clearing first means a null field skipped below stays NULL instead of keeping a value
        // bound for a previous entity.
        stmt.clearBindings();
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(1, city);
        }
        // CityID and IsTest are int and declared NOT NULL, so they are bound unconditionally.
        stmt.bindLong(2, entity.getCityID());
 
        String cityPinyin = entity.getCityPinyin();
        if (cityPinyin != null) {
            stmt.bindString(3, cityPinyin);
        }
 
        String cityPinyinAbbr = entity.getCityPinyinAbbr();
        if (cityPinyinAbbr != null) {
            stmt.bindString(4, cityPinyinAbbr);
        }
 
        UUID pkCity = entity.getPKCity();
        if (pkCity != null) {
            // The UUID is turned into bytes before binding so it matches the BLOB column.
            stmt.bindBlob(5, uuidConverter.uuidToBytes(pkCity));
        }
 
        String domain = entity.getDomain();
        if (domain != null) {
            stmt.bindString(6, domain);
        }
        stmt.bindLong(7, entity.getIsTest());
    }

    /**
     * Same binding for the platform SQLiteStatement; both overloads must keep identical index
     * order.
     */
    protected final void bindValues(SQLiteStatement stmt, Cities entity) {
        stmt.clearBindings();
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(1, city);
        }
        stmt.bindLong(2, entity.getCityID());
 
        String cityPinyin = entity.getCityPinyin();
        if (cityPinyin != null) {
            stmt.bindString(3, cityPinyin);
        }
 
        String cityPinyinAbbr = entity.getCityPinyinAbbr();
        if (cityPinyinAbbr != null) {
            stmt.bindString(4, cityPinyinAbbr);
        }
 
        UUID pkCity = entity.getPKCity();
        if (pkCity != null) {
            stmt.bindBlob(5, uuidConverter.uuidToBytes(pkCity));
        }
 
        String domain = entity.getDomain();
        if (domain != null) {
            stmt.bindString(6, domain);
        }
        stmt.bindLong(7, entity.getIsTest());
    }

    public Void readKey(Cursor cursor, int offset) {
        // No primary key column exists, so there is no key to read.
        return null;
    }    

    public Cities readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order; nullable columns map SQL NULL to null, while
        // CityID and IsTest are read as int directly because they are NOT NULL.
        Cities entity = new Cities(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // city
            cursor.getInt(offset + 1), // cityId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cityPinyin
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // cityPinyinAbbr
            cursor.isNull(offset + 4) ? null : uuidConverter.bytesToUuid(cursor.getBlob(offset + 4)), // pkCity
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // domain
            cursor.getInt(offset + 6) // isTest
        );
        return entity;
    }
     
    /**
     * Refills an existing entity in place, using the same column offsets as the constructor path
     * above.
     */
    public void readEntity(Cursor cursor, Cities entity, int offset) {
        entity.setCity(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCityID(cursor.getInt(offset + 1));
        entity.setCityPinyin(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCityPinyinAbbr(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPKCity(cursor.isNull(offset + 4) ? null : uuidConverter.bytesToUuid(cursor.getBlob(offset + 4)));
        entity.setDomain(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsTest(cursor.getInt(offset + 6));
     }
    
    /**
     * With no key, the rowid returned by an insert is not written back to the entity.
     */
    protected final Void updateKeyAfterInsert(Cities entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    public Void getKey(Cities entity) {
        return null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Always false, since no entity carries a key.
     */
    public boolean hasKey(Cities entity) {
        return false;
    }
    
}
