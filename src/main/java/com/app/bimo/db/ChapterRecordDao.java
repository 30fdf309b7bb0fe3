/*
 * greenDAO mapping for ChapterRecord rows, keyed by a caller-supplied String ID. Its six columns,
 * four nullable TEXT and two NOT NULL integer flags, keep one order across createTable,
 * Properties, bindValues and readEntity. A column's ordinal is its cursor offset, and the ordinal
 * plus one is its bind index. Inserts never take the key from the SQLite row id.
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
 * Maps ChapterRecord to CHAPTER_RECORD.
 */
public class ChapterRecordDao extends AbstractDao<ChapterRecord, String> {

    public static final String TABLENAME = "CHAPTER_RECORD";

    public static class Properties {
        /**
         * Id is the only key property; the other five are plain columns.
         */
        public static final Property Id = new Property(0, String.class, "id", true, "ID");
        public static final Property Uid = new Property(1, String.class, "uid", false, "UID");
        public static final Property NovelId = new Property(2, String.class, "novelId", false, "NOVEL_ID");
        public static final Property ChapterId = new Property(3, String.class, "chapterId", false, "CHAPTER_ID");
        public static final Property IsDown = new Property(4, int.class, "isDown", false, "IS_DOWN");
        public static final Property IsRead = new Property(5, int.class, "isRead", false, "IS_READ");
    }

    public ChapterRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, an existing table is left as it is and no error is raised.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAPTER_RECORD\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"UID\" TEXT," + // 1: uid
                "\"NOVEL_ID\" TEXT," + // 2: novelId
                "\"CHAPTER_ID\" TEXT," + // 3: chapterId
                "\"IS_DOWN\" INTEGER NOT NULL ," + // 4: isDown
                "\"IS_READ\" INTEGER NOT NULL );"); // 5: isRead
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAPTER_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChapterRecord entity) {
        // Clearing first makes a skipped null field bind as NULL instead of a value left over on
        // the reused statement.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String novelId = entity.getNovelId();
        if (novelId != null) {
            stmt.bindString(3, novelId);
        }

        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(4, chapterId);
        }
        // Both flags are always bound, matching their NOT NULL columns.
        stmt.bindLong(5, entity.getIsDown());
        stmt.bindLong(6, entity.getIsRead());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChapterRecord entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }

        String novelId = entity.getNovelId();
        if (novelId != null) {
            stmt.bindString(3, novelId);
        }

        String chapterId = entity.getChapterId();
        if (chapterId != null) {
            stmt.bindString(4, chapterId);
        }
        stmt.bindLong(5, entity.getIsDown());
        stmt.bindLong(6, entity.getIsRead());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ChapterRecord readEntity(Cursor cursor, int offset) {
        // Positional arguments follow ChapterRecord's six-argument constructor. The flags are read
        // without isNull checks because their columns are NOT NULL.
        ChapterRecord entity = new ChapterRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // novelId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chapterId
                cursor.getInt(offset + 4), // isDown
                cursor.getInt(offset + 5) // isRead
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChapterRecord entity, int offset) {
        // Refills an existing instance with the same offsets as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNovelId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChapterId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsDown(cursor.getInt(offset + 4));
        entity.setIsRead(cursor.getInt(offset + 5));
    }

    @Override
    protected final String updateKeyAfterInsert(ChapterRecord entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(ChapterRecord entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChapterRecord entity) {
        // A record with a null id counts as not yet having a key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets existing rows be updated and refreshed by their ID.
        return true;
    }

}
