/*
 * Maps BookRecord objects to the BOOK_RECORD table through greenDAO, one row per bookId, holding a
 * uid and the chapter and page position. Properties ordinals, createTable column order, bind
 * indexes (ordinal plus one) and cursor offsets (offset plus ordinal) must stay aligned. bookId is
 * the text primary key, so keys come from the entity, not from SQLite row ids.
 */
package com.app.bimo.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class BookRecordDao extends AbstractDao<BookRecord, String> {

    public static final String TABLENAME = "BOOK_RECORD";

    /**
     * Ordinal 0, BookId, is the primary key; chapter and pagePos are int properties stored in NOT
     * NULL columns.
     */
    public static class Properties {
        public static final Property BookId = new Property(0, String.class, "bookId", true, "BOOK_ID");
        public static final Property Uid = new Property(1, String.class, "uid", false, "UID");
        public static final Property Chapter = new Property(2, int.class, "chapter", false, "CHAPTER");
        public static final Property PagePos = new Property(3, int.class, "pagePos", false, "PAGE_POS");
    }


    public BookRecordDao(DaoConfig config) {
        super(config);
    }

    public BookRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // chapter and pagePos are NOT NULL because readEntity reads them with getInt and no null
        // check; uid may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_RECORD\" (" + //
                "\"BOOK_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: bookId
                "\"UID\" TEXT," + // 1: uid
                "\"CHAPTER\" INTEGER NOT NULL ," + // 2: chapter
                "\"PAGE_POS\" INTEGER NOT NULL );"); // 3: pagePos
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookRecord entity) {
        // Bindings are cleared first because greenDAO reuses statements. A null bookId or uid then
        // leaves its index unbound, which SQLite stores as NULL, and a NULL bookId is rejected by
        // the primary key's NOT NULL constraint.
        stmt.clearBindings();

        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(1, bookId);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        // Always bound: chapter goes to index 3 and pagePos to index 4, widened from int to long.
        stmt.bindLong(3, entity.getChapter());
        stmt.bindLong(4, entity.getPagePos());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookRecord entity) {
        // Same mapping as the DatabaseStatement variant for the platform SQLiteStatement type;
        // both must change together.
        stmt.clearBindings();

        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(1, bookId);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        stmt.bindLong(3, entity.getChapter());
        stmt.bindLong(4, entity.getPagePos());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public BookRecord readEntity(Cursor cursor, int offset) {
        // The argument order must match the BookRecord constructor and the column ordinals; with
        // offset 0, chapter is column 2 and pagePos is column 3.
        BookRecord entity = new BookRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // bookId
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
                cursor.getInt(offset + 2), // chapter
                cursor.getInt(offset + 3) // pagePos
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, BookRecord entity, int offset) {
        // Overwrites every field of the given instance, including its key, from the row at offset.
        entity.setBookId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChapter(cursor.getInt(offset + 2));
        entity.setPagePos(cursor.getInt(offset + 3));
    }

    @Override
    protected final String updateKeyAfterInsert(BookRecord entity, long rowId) {
        // Returns the caller-supplied bookId; rowId is ignored because the key is text.
        return entity.getBookId();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(BookRecord entity) {
        if (entity != null) {
            return entity.getBookId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(BookRecord entity) {
        // Dereferences entity directly, unlike getKey, so entity must be non-null.
        return entity.getBookId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
