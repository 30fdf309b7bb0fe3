/*
 * Maps ReadTimeRecord objects to rows of READ_TIME_RECORD, using an id that SQLite generates on
 * insert and that is then written back to the entity. The chapter list has no direct column type,
 * so it passes through chapterConverter: to one string when binding and back to a list when
 * reading. Binding, reading and the CREATE statement follow the column order of the Properties
 * ordinals.
 */
package com.app.bimo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps ReadTimeRecord to READ_TIME_RECORD.
 */
public class ReadTimeRecordDao extends AbstractDao<ReadTimeRecord, Long> {

    public static final String TABLENAME = "READ_TIME_RECORD";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Uuid = new Property(1, String.class, "uuid", false, "UUID");
        public static final Property Novelid = new Property(2, String.class, "novelid", false, "NOVELID");
        /**
         * Declared as String because that is the stored form, so query conditions on this property
         * work on the stored text.
         */
        public static final Property Chapter = new Property(3, String.class, "chapter", false, "CHAPTER");
        public static final Property Status = new Property(4, int.class, "status", false, "STATUS");
    }

    /**
     * One converter per DAO, used for every bind and read of the chapter column.
     */
    private final StringListConvert chapterConverter = new StringListConvert();

    public ReadTimeRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CHAPTER is TEXT and may be NULL, while STATUS rejects NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"READ_TIME_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UUID\" TEXT," + // 1: uuid
                "\"NOVELID\" TEXT," + // 2: novelid
                "\"CHAPTER\" TEXT," + // 3: chapter
                "\"STATUS\" INTEGER NOT NULL );"); // 4: status
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"READ_TIME_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ReadTimeRecord entity) {
        // Cleared first because statements are reused; null fields are left unbound and stored as
        // NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }

        String novelid = entity.getNovelid();
        if (novelid != null) {
            stmt.bindString(3, novelid);
        }

        // Only a non-null list reaches the converter; a null list leaves the column NULL.
        List<String> chapter = entity.getChapter();
        if (chapter != null) {
            stmt.bindString(4, chapterConverter.convertToDatabaseValue(chapter));
        }
        // Status is a primitive with a NOT NULL column, so it is always bound.
        stmt.bindLong(5, entity.getStatus());
    }

    /**
     * Same binding but for Android's SQLiteStatement; a change to one overload must also go into
     * the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ReadTimeRecord entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(2, uuid);
        }

        String novelid = entity.getNovelid();
        if (novelid != null) {
            stmt.bindString(3, novelid);
        }

        List<String> chapter = entity.getChapter();
        if (chapter != null) {
            stmt.bindString(4, chapterConverter.convertToDatabaseValue(chapter));
        }
        stmt.bindLong(5, entity.getStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is where this entity's columns begin in the cursor, so the key is the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ReadTimeRecord readEntity(Cursor cursor, int offset) {
        // A NULL chapter column gives a null list without calling the converter, so the converter
        // is only ever handed stored text.
        ReadTimeRecord entity = new ReadTimeRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uuid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // novelid
                cursor.isNull(offset + 3) ? null : chapterConverter.convertToEntityProperty(cursor.getString(offset + 3)), // chapter
                cursor.getInt(offset + 4) // status
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ReadTimeRecord entity, int offset) {
        // Refreshes an existing object in place, replacing its chapter list with the converter's
        // result.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUuid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNovelid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChapter(cursor.isNull(offset + 3) ? null : chapterConverter.convertToEntityProperty(cursor.getString(offset + 3)));
        entity.setStatus(cursor.getInt(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(ReadTimeRecord entity, long rowId) {
        // Writes the SQLite row id into the entity, so later updates and deletes, which look rows
        // up by getKey, find this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ReadTimeRecord entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ReadTimeRecord entity) {
        // Returns false for a record not yet inserted, which makes greenDAO's save insert it.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
