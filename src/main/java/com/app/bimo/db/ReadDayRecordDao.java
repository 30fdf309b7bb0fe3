/*
 * Maps ReadDayRecord objects to rows of READ_DAY_RECORD, whose integer _id is assigned by SQLite.
 * Inserts leave a null id unbound so the database picks the next row id, and updateKeyAfterInsert
 * copies that id back into the entity so later updates and deletes can find the row. Binding,
 * reading and the CREATE statement all follow the column order of the Properties ordinals.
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
 * Maps ReadDayRecord to READ_DAY_RECORD.
 */
public class ReadDayRecordDao extends AbstractDao<ReadDayRecord, Long> {

    public static final String TABLENAME = "READ_DAY_RECORD";

    public static class Properties {
        /**
         * Ordinal n is bound at statement index n + 1 and read at cursor index offset + n.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Uuid = new Property(1, String.class, "uuid", false, "UUID");
        public static final Property CreatTime = new Property(2, long.class, "creatTime", false, "CREAT_TIME");
        public static final Property EndTime = new Property(3, long.class, "endTime", false, "END_TIME");
        public static final Property Status = new Property(4, int.class, "status", false, "STATUS");
    }

    public ReadDayRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite never reuse the id of a deleted row; the time and status
        // columns reject NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"READ_DAY_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UUID\" TEXT," + // 1: uuid
                "\"CREAT_TIME\" INTEGER NOT NULL ," + // 2: creatTime
                "\"END_TIME\" INTEGER NOT NULL ," + // 3: endTime
                "\"STATUS\" INTEGER NOT NULL );"); // 4: status
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"READ_DAY_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReadDayRecord entity) {
        // Cleared first because statements are reused; when id is null, index 1 stays unbound and
        // SQLite assigns the next id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
        // The primitive fields are always bound, matching their NOT NULL columns.
        stmt.bindLong(3, entity.getCreatTime());
        stmt.bindLong(4, entity.getEndTime());
        stmt.bindLong(5, entity.getStatus());
    }

    /**
     * Same binding but for Android's SQLiteStatement; keep both overloads in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ReadDayRecord entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }
        stmt.bindLong(3, entity.getCreatTime());
        stmt.bindLong(4, entity.getEndTime());
        stmt.bindLong(5, entity.getStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns, which begin at offset in the
        // cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ReadDayRecord readEntity(Cursor cursor, int offset) {
        // Only id and uuid can be NULL; the other fields are read directly from NOT NULL columns.
        ReadDayRecord entity = new ReadDayRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uuid
                cursor.getLong(offset + 2), // creatTime
                cursor.getLong(offset + 3), // endTime
                cursor.getInt(offset + 4) // status
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ReadDayRecord entity, int offset) {
        // Refreshes an existing object from the row, overwriting every field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreatTime(cursor.getLong(offset + 2));
        entity.setEndTime(cursor.getLong(offset + 3));
        entity.setStatus(cursor.getInt(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(ReadDayRecord entity, long rowId) {
        // For example, inserting a record with a null id into an empty table gives rowId 1, which
        // is stored in the entity and returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ReadDayRecord entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ReadDayRecord entity) {
        // Before insert the id is null, so this returns false and greenDAO's save inserts instead
        // of updating.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
