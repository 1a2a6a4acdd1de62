/*
 * Maps Contacts entities to and from the SQLite table Contacts for the greenDAO base class, which
 * runs the SQL and calls back into these methods. Property ordinals, the CREATE TABLE column
 * order, the 1-based bind indexes in bindValues and the cursor offsets in readEntity all follow
 * one column order, so adding or moving a column means changing all of them together. The key
 * DalvedorUserID is a nullable Long that may stay null until insert; updateKeyAfterInsert then
 * writes the rowid SQLite assigned back into the entity.
 */
package com.dalvedor.android.biz.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalvedor.android.biz.model.Contacts;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
* DAO for table "Contacts".
*/
public class ContactsDao extends AbstractDao<Contacts, Long> {

    /**
     * Table name for this DAO; the CREATE and DROP statements below spell it out as a literal
     * instead of reading this constant.
     */
    public static final String TABLENAME = "Contacts";

    /**
     * Properties of entity Contacts.
    */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the column position, so DalvedorUserID at 0 is bound at index 1 and
         * read at offset + 0. Only this property is flagged as the primary key.
         */
        public final static Property DalvedorUserID = new Property(0, Long.class, "DalvedorUserID", true, "DalvedorUserID");
        public final static Property DalvedorUserName = new Property(1, String.class, "DalvedorUserName", false, "DalvedorUserName");
        public final static Property Title = new Property(2, String.class, "Title", false, "Title");
        public final static Property WorkPhone = new Property(3, String.class, "WorkPhone", false, "WorkPhone");
        public final static Property WorkQQ = new Property(4, String.class, "WorkQQ", false, "WorkQQ");
        public final static Property PrivatePhone = new Property(5, String.class, "PrivatePhone", false, "PrivatePhone");
        public final static Property PrivateQQ = new Property(6, String.class, "PrivateQQ", false, "PrivateQQ");
        /**
         * Example of the index rule: HeadUrl has ordinal 7, so it is bound at index 8 and read
         * from offset + 7.
         */
        public final static Property HeadUrl = new Property(7, String.class, "HeadUrl", false, "HeadUrl");
        /**
         * Status is an int, so the entity can never hold null for it, which matches its NOT NULL
         * column.
         */
        public final static Property Status = new Property(8, int.class, "Status", false, "Status");
        public final static Property ContactPinyin = new Property(9, String.class, "ContactPinyin", false, "ContactPinyin");
        public final static Property ContactPinyinAbbr = new Property(10, String.class, "ContactPinyinAbbr", false, "ContactPinyinAbbr");
        public final static Property FinanceBelonging = new Property(11, int.class, "FinanceBelonging", false, "FinanceBelonging");
    }


    /**
     * Used when no session is attached; the second constructor also hands the DaoSession to the
     * base class.
     */
    public ContactsDao(DaoConfig config) {
        super(config);
    }
    
    public ContactsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Empty when ifNotExists is false, so creating a table that already exists makes SQLite
        // fail instead of skipping it.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DalvedorUserID is INTEGER PRIMARY KEY without NOT NULL, so SQLite treats it as the rowid,
        // and an insert with it unbound gets the next row id. DalvedorUserName, Title, Status and
        // FinanceBelonging are NOT NULL; the other text columns may hold null.
        db.execSQL("CREATE TABLE " + constraint + "\"Contacts\" (" +
                "\"DalvedorUserID\" INTEGER PRIMARY KEY ," + // 0: DalvedorUserID
                "\"DalvedorUserName\" TEXT NOT NULL ," + // 1: DalvedorUserName
                "\"Title\" TEXT NOT NULL ," + // 2: Title
                "\"WorkPhone\" TEXT," + // 3: WorkPhone
                "\"WorkQQ\" TEXT," + // 4: WorkQQ
                "\"PrivatePhone\" TEXT," + // 5: PrivatePhone
                "\"PrivateQQ\" TEXT," + // 6: PrivateQQ
                "\"HeadUrl\" TEXT," + // 7: HeadUrl
                "\"Status\" INTEGER NOT NULL ," + // 8: Status
                "\"ContactPinyin\" TEXT," + // 9: ContactPinyin
                "\"ContactPinyinAbbr\" TEXT," + // 10: ContactPinyinAbbr
                "\"FinanceBelonging\" INTEGER NOT NULL );"); // 11: FinanceBelonging
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"Contacts\"";
        db.execSQL(sql);
    }

    /**
     * Returns true because the entity has setters, which the in-place readEntity and
     * updateKeyAfterInsert use to change it.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Contacts entity) {
        // The statement is reused across entities. Clearing sets every parameter to NULL, so a
        // field that is skipped below because it is null is stored as NULL and does not keep the
        // previous entity's value.
        stmt.clearBindings();
 
        Long DalvedorUserID = entity.getDalvedorUserID();
        // A null ID is left unbound (NULL), which lets SQLite choose the row id on insert.
        if (DalvedorUserID != null) {
            stmt.bindLong(1, DalvedorUserID);
        }
        // DalvedorUserName and Title are bound with no null check, so both must be set before an
        // insert or update; their columns are NOT NULL as well.
        stmt.bindString(2, entity.getDalvedorUserName());
        stmt.bindString(3, entity.getTitle());
 
        String WorkPhone = entity.getWorkPhone();
        if (WorkPhone != null) {
            stmt.bindString(4, WorkPhone);
        }
 
        String WorkQQ = entity.getWorkQQ();
        if (WorkQQ != null) {
            stmt.bindString(5, WorkQQ);
        }
 
        String PrivatePhone = entity.getPrivatePhone();
        if (PrivatePhone != null) {
            stmt.bindString(6, PrivatePhone);
        }
 
        String PrivateQQ = entity.getPrivateQQ();
        if (PrivateQQ != null) {
            stmt.bindString(7, PrivateQQ);
        }
 
        String HeadUrl = entity.getHeadUrl();
        if (HeadUrl != null) {
            stmt.bindString(8, HeadUrl);
        }
        // Status and FinanceBelonging are ints, widened to long for binding, and are always bound.
        stmt.bindLong(9, entity.getStatus());
 
        String ContactPinyin = entity.getContactPinyin();
        if (ContactPinyin != null) {
            stmt.bindString(10, ContactPinyin);
        }
 
        String ContactPinyinAbbr = entity.getContactPinyinAbbr();
        if (ContactPinyinAbbr != null) {
            stmt.bindString(11, ContactPinyinAbbr);
        }
        stmt.bindLong(12, entity.getFinanceBelonging());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Contacts entity) {
        // Same binding in the same column order, for the platform SQLiteStatement; any change to
        // one overload must also be made in the other.
        stmt.clearBindings();
 
        Long DalvedorUserID = entity.getDalvedorUserID();
        if (DalvedorUserID != null) {
            stmt.bindLong(1, DalvedorUserID);
        }
        stmt.bindString(2, entity.getDalvedorUserName());
        stmt.bindString(3, entity.getTitle());
 
        String WorkPhone = entity.getWorkPhone();
        if (WorkPhone != null) {
            stmt.bindString(4, WorkPhone);
        }
 
        String WorkQQ = entity.getWorkQQ();
        if (WorkQQ != null) {
            stmt.bindString(5, WorkQQ);
        }
 
        String PrivatePhone = entity.getPrivatePhone();
        if (PrivatePhone != null) {
            stmt.bindString(6, PrivatePhone);
        }
 
        String PrivateQQ = entity.getPrivateQQ();
        if (PrivateQQ != null) {
            stmt.bindString(7, PrivateQQ);
        }
 
        String HeadUrl = entity.getHeadUrl();
        if (HeadUrl != null) {
            stmt.bindString(8, HeadUrl);
        }
        stmt.bindLong(9, entity.getStatus());
 
        String ContactPinyin = entity.getContactPinyin();
        if (ContactPinyin != null) {
            stmt.bindString(10, ContactPinyin);
        }
 
        String ContactPinyinAbbr = entity.getContactPinyinAbbr();
        if (ContactPinyinAbbr != null) {
            stmt.bindString(11, ContactPinyinAbbr);
        }
        stmt.bindLong(12, entity.getFinanceBelonging());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column, so the row can sit after other
        // columns in a wider cursor. A NULL column gives a null key, since getLong alone would
        // return 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Contacts readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset through offset + 11 in Properties order.
        // DalvedorUserName and Title are read without an isNull check because their columns are
        // NOT NULL.
        Contacts entity = new Contacts(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // DalvedorUserID
            cursor.getString(offset + 1), // DalvedorUserName
            cursor.getString(offset + 2), // Title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // WorkPhone
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // WorkQQ
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // PrivatePhone
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // PrivateQQ
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // HeadUrl
            cursor.getInt(offset + 8), // Status
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // ContactPinyin
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // ContactPinyinAbbr
            cursor.getInt(offset + 11) // FinanceBelonging
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Contacts entity, int offset) {
        // Overwrites an existing entity in place, reading the same columns with the same null
        // handling as the constructor form above.
        entity.setDalvedorUserID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDalvedorUserName(cursor.getString(offset + 1));
        entity.setTitle(cursor.getString(offset + 2));
        entity.setWorkPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWorkQQ(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPrivatePhone(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPrivateQQ(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHeadUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStatus(cursor.getInt(offset + 8));
        entity.setContactPinyin(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setContactPinyinAbbr(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFinanceBelonging(cursor.getInt(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Contacts entity, long rowId) {
        // rowId equals DalvedorUserID because an INTEGER PRIMARY KEY column is the rowid. An entity
        // inserted with a null ID therefore ends up holding the ID SQLite assigned.
        entity.setDalvedorUserID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Contacts entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getDalvedorUserID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    public boolean hasKey(Contacts entity) {
        // True once DalvedorUserID is set, either by the caller or by updateKeyAfterInsert. Unlike
        // getKey, a null entity here throws NullPointerException.
        return entity.getDalvedorUserID() != null;
    }

}
