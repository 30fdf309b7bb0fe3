/*
 * Maps SearchHistory objects to the two-column SEARCH_HISTORY table for greenDAO. The term string
 * is the primary key, so each term has at most one row. Field ordinal n is bound at index n + 1
 * and read from cursor column offset + n.
 */
package com.app.bimo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps SearchHistory to SEARCH_HISTORY.
 */
public class SearchHistoryDao extends AbstractDao<SearchHistory, String> {

    public static final String TABLENAME = "SEARCH_HISTORY";

    public static class Properties {
        /**
         * The `true` flag makes name the key, which is why getKey and hasKey read it.
         */
        public static final Property Name = new Property(0, String.class, "name", true, "NAME");
        public static final Property CreatTime = new Property(1, long.class, "creatTime", false, "CREAT_TIME");
    }

    public SearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The PRIMARY KEY on NAME is what keeps a repeated term to a single row.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_HISTORY\" (" + //
                "\"NAME\" TEXT PRIMARY KEY NOT NULL ," + // 0: name
                "\"CREAT_TIME\" INTEGER NOT NULL );"); // 1: creatTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchHistory entity) {
        // Clears earlier values so that a null name is not bound as the previous entity's name.
        stmt.clearBindings();

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
        // The time is always bound, so with name null only the key slot is left NULL, and the
        // insert is rejected by NOT NULL.
        stmt.bindLong(2, entity.getCreatTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchHistory entity) {
        stmt.clearBindings();

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
        stmt.bindLong(2, entity.getCreatTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Name sits at column offset + 0, the first column of this entity's block.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public SearchHistory readEntity(Cursor cursor, int offset) {
        // No null check on the time column, because the schema guarantees a value there.
        SearchHistory entity = new SearchHistory( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
                cursor.getLong(offset + 1) // creatTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchHistory entity, int offset) {
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCreatTime(cursor.getLong(offset + 1));
    }

    @Override
    protected final String updateKeyAfterInsert(SearchHistory entity, long rowId) {
        // Returns the name as the key and discards rowId, since the table is keyed by text.
        return entity.getName();
    }

    @Override
    public String getKey(SearchHistory entity) {
        if (entity != null) {
            return entity.getName();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchHistory entity) {
        // The entity must not be null; a null name means no key.
        return entity.getName() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
