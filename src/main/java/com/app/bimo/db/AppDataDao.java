/*
 * A greenDAO DAO that maps AppData entities to the APP_DATA table, with the version string as
 * primary key. Properties, createTable, both bindValues methods and both readEntity methods share
 * one column order: type, version, remark, url, isUpgrade, at cursor offsets 0 to 4 and bind
 * indexes 1 to 5. Every key method reads the key from version.
 */
package com.app.bimo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AppDataDao extends AbstractDao<AppData, String> {

    public static final String TABLENAME = "APP_DATA";

    /**
     * Properties of entity AppData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The property ordinals must match the column order in createTable and the cursor offsets
         * below; the true flag marks Version as the primary key.
         */
        public final static Property Type = new Property(0, int.class, "type", false, "TYPE");
        public final static Property Version = new Property(1, String.class, "version", true, "VERSION");
        public final static Property Remark = new Property(2, String.class, "remark", false, "REMARK");
        public final static Property Url = new Property(3, String.class, "url", false, "URL");
        public final static Property IsUpgrade = new Property(4, int.class, "isUpgrade", false, "IS_UPGRADE");
    }


    public AppDataDao(DaoConfig config) {
        super(config);
    }

    public AppDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement succeeds even when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"APP_DATA\" (" + //
                "\"TYPE\" INTEGER NOT NULL ," + // 0: type
                "\"VERSION\" TEXT PRIMARY KEY NOT NULL ," + // 1: version
                "\"REMARK\" TEXT," + // 2: remark
                "\"URL\" TEXT," + // 3: url
                "\"IS_UPGRADE\" INTEGER NOT NULL );"); // 4: isUpgrade
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_DATA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AppData entity) {
        // Clearing first leaves skipped null fields unbound, which SQLite treats as NULL, rather
        // than keeping values from the previous entity.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getType());
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(2, version);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(3, remark);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
        // The int columns are always bound because they are declared NOT NULL.
        stmt.bindLong(5, entity.getIsUpgrade());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AppData entity) {
        // Same binding as the overload above, for the platform statement type; both must change
        // together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getType());
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(2, version);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(3, remark);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(4, url);
        }
        stmt.bindLong(5, entity.getIsUpgrade());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the version column at offset + 1, not the first column.
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public AppData readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; NULL text columns become
        // null fields.
        AppData entity = new AppData( //
            cursor.getInt(offset + 0), // type
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // version
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // remark
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url
            cursor.getInt(offset + 4) // isUpgrade
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AppData entity, int offset) {
        // Refills an existing entity in place instead of creating a new one.
        entity.setType(cursor.getInt(offset + 0));
        entity.setVersion(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRemark(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsUpgrade(cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(AppData entity, long rowId) {
        // The key is the version string, so the SQLite row id is ignored.
        return entity.getVersion();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(AppData entity) {
        if(entity != null) {
            return entity.getVersion();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(AppData entity) {
        // An entity whose version is null counts as having no key.
        return entity.getVersion() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
