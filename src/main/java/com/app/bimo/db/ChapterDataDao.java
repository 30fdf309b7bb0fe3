/*
 * greenDAO data access object for ChapterData rows, keyed by a String ID. Properties lists
 * fourteen columns by ordinal. The ordinal is the cursor offset in readEntity, and the ordinal
 * plus one is the bind index in bindValues. So the DDL, Properties, both bindValues methods and
 * both readEntity methods must change together. Nullable String columns map to SQL NULL in both
 * directions, while int and double columns are NOT NULL and always bound.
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
 * Maps ChapterData to CHAPTER_DATA. The key is the id the caller sets from chapterid and novelid; isDown is not stored.
 */
public class ChapterDataDao extends AbstractDao<ChapterData, String> {

    /**
     * Matches the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "CHAPTER_DATA";

    /**
     * Each Property holds its ordinal, Java type, field name, primary-key flag and column name.
     * greenDAO queries refer to columns through these objects.
     */
    public static class Properties {
        /**
         * Id is the only property whose primary-key flag is true.
         */
        public static final Property Id = new Property(0, String.class, "id", true, "ID");
        public static final Property Novelid = new Property(1, String.class, "novelid", false, "NOVELID");
        public static final Property Chapterid = new Property(2, String.class, "chapterid", false, "CHAPTERID");
        public static final Property ChapterTitle = new Property(3, String.class, "chapterTitle", false, "CHAPTER_TITLE");
        public static final Property ChapterName = new Property(4, String.class, "chapterName", false, "CHAPTER_NAME");
        /**
         * Properties of int and double type are NOT NULL in the DDL, while String ones allow NULL.
         */
        public static final Property ChapterNumber = new Property(5, int.class, "chapterNumber", false, "CHAPTER_NUMBER");
        public static final Property DecTime = new Property(6, String.class, "decTime", false, "DEC_TIME");
        public static final Property BookCoin = new Property(7, double.class, "bookCoin", false, "BOOK_COIN");
        public static final Property WordNum = new Property(8, int.class, "wordNum", false, "WORD_NUM");
        public static final Property Content = new Property(9, String.class, "content", false, "CONTENT");
        public static final Property CanRead = new Property(10, int.class, "canRead", false, "CAN_READ");
        public static final Property CanDownload = new Property(11, int.class, "canDownload", false, "CAN_DOWNLOAD");
        public static final Property IsRead = new Property(12, int.class, "isRead", false, "IS_READ");
        public static final Property IsFree = new Property(13, int.class, "isFree", false, "IS_FREE");
    }

    public ChapterDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, calling this on an existing table does nothing instead of raising an
        // SQLite error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here matches the Properties ordinals, which both readEntity methods
        // rely on for their offsets.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAPTER_DATA\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NOVELID\" TEXT," + // 1: novelid
                "\"CHAPTERID\" TEXT," + // 2: chapterid
                "\"CHAPTER_TITLE\" TEXT," + // 3: chapterTitle
                "\"CHAPTER_NAME\" TEXT," + // 4: chapterName
                "\"CHAPTER_NUMBER\" INTEGER NOT NULL ," + // 5: chapterNumber
                "\"DEC_TIME\" TEXT," + // 6: decTime
                "\"BOOK_COIN\" REAL NOT NULL ," + // 7: bookCoin
                "\"WORD_NUM\" INTEGER NOT NULL ," + // 8: wordNum
                "\"CONTENT\" TEXT," + // 9: content
                "\"CAN_READ\" INTEGER NOT NULL ," + // 10: canRead
                "\"CAN_DOWNLOAD\" INTEGER NOT NULL ," + // 11: canDownload
                "\"IS_READ\" INTEGER NOT NULL ," + // 12: isRead
                "\"IS_FREE\" INTEGER NOT NULL );"); // 13: isFree
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a missing table is an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAPTER_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChapterData entity) {
        // greenDAO reuses compiled statements. Without clearing, a null field would keep the value
        // bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            // Bind indexes are 1-based, so each one is the Properties ordinal plus one. A null id
            // leaves ID as NULL, which the NOT NULL primary key rejects.
            stmt.bindString(1, id);
        }

        String novelid = entity.getNovelid();
        if (novelid != null) {
            stmt.bindString(2, novelid);
        }

        String chapterid = entity.getChapterid();
        if (chapterid != null) {
            stmt.bindString(3, chapterid);
        }

        String chapterTitle = entity.getChapterTitle();
        if (chapterTitle != null) {
            stmt.bindString(4, chapterTitle);
        }

        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(5, chapterName);
        }
        // Primitive fields are bound unconditionally, matching their NOT NULL columns; int values
        // go in through bindLong.
        stmt.bindLong(6, entity.getChapterNumber());

        String decTime = entity.getDecTime();
        if (decTime != null) {
            stmt.bindString(7, decTime);
        }
        // bookCoin keeps its fractional part in the REAL column.
        stmt.bindDouble(8, entity.getBookCoin());
        stmt.bindLong(9, entity.getWordNum());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(10, content);
        }
        stmt.bindLong(11, entity.getCanRead());
        stmt.bindLong(12, entity.getCanDownload());
        stmt.bindLong(13, entity.getIsRead());
        stmt.bindLong(14, entity.getIsFree());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChapterData entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String novelid = entity.getNovelid();
        if (novelid != null) {
            stmt.bindString(2, novelid);
        }

        String chapterid = entity.getChapterid();
        if (chapterid != null) {
            stmt.bindString(3, chapterid);
        }

        String chapterTitle = entity.getChapterTitle();
        if (chapterTitle != null) {
            stmt.bindString(4, chapterTitle);
        }

        String chapterName = entity.getChapterName();
        if (chapterName != null) {
            stmt.bindString(5, chapterName);
        }
        stmt.bindLong(6, entity.getChapterNumber());

        String decTime = entity.getDecTime();
        if (decTime != null) {
            stmt.bindString(7, decTime);
        }
        stmt.bindDouble(8, entity.getBookCoin());
        stmt.bindLong(9, entity.getWordNum());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(10, content);
        }
        stmt.bindLong(11, entity.getCanRead());
        stmt.bindLong(12, entity.getCanDownload());
        stmt.bindLong(13, entity.getIsRead());
        stmt.bindLong(14, entity.getIsFree());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, and it can be non-zero when
        // other columns come first. ID is at offset+0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ChapterData readEntity(Cursor cursor, int offset) {
        // Arguments are passed by position, so their order must match ChapterData's
        // fourteen-argument constructor. Primitive columns are read without an isNull check
        // because the schema makes them NOT NULL.
        ChapterData entity = new ChapterData( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // novelid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // chapterid
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // chapterTitle
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // chapterName
                cursor.getInt(offset + 5), // chapterNumber
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // decTime
                cursor.getDouble(offset + 7), // bookCoin
                cursor.getInt(offset + 8), // wordNum
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // content
                cursor.getInt(offset + 10), // canRead
                cursor.getInt(offset + 11), // canDownload
                cursor.getInt(offset + 12), // isRead
                cursor.getInt(offset + 13) // isFree
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChapterData entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same column mapping
        // as the constructor form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNovelid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChapterid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setChapterTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChapterName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChapterNumber(cursor.getInt(offset + 5));
        entity.setDecTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBookCoin(cursor.getDouble(offset + 7));
        entity.setWordNum(cursor.getInt(offset + 8));
        entity.setContent(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCanRead(cursor.getInt(offset + 10));
        entity.setCanDownload(cursor.getInt(offset + 11));
        entity.setIsRead(cursor.getInt(offset + 12));
        entity.setIsFree(cursor.getInt(offset + 13));
    }

    @Override
    protected final String updateKeyAfterInsert(ChapterData entity, long rowId) {
        // The key is the id set by the caller, so the SQLite rowId is ignored and the id is
        // returned unchanged.
        return entity.getId();
    }

    @Override
    public String getKey(ChapterData entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChapterData entity) {
        // A null id means the entity has no key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update and refresh existing rows by key.
        return true;
    }

}
