/*
 * Maps BookData objects to rows of the BOOK_DATA SQLite table through greenDAO's AbstractDao,
 * keyed by the text column NOVELID. The Properties ordinals, the column order in createTable, the
 * 1-based bind indexes in both bindValues variants and the cursor offsets in both readEntity
 * variants must stay in step: property n is column n, bind index n+1 and cursor column offset+n.
 * categoryNames and ext are stored as text through the two converter fields. int fields go into
 * NOT NULL INTEGER columns and strings into nullable TEXT columns.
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
 * The key type is String, so keys come from the entity's novelid rather than from SQLite row ids.
 */
public class BookDataDao extends AbstractDao<BookData, String> {

    /**
     * Must match the quoted table name written into the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "BOOK_DATA";

    /**
     * Column metadata used by greenDAO queries. The first argument is the column ordinal, the
     * boolean marks the primary key, and the last argument is the SQL column name. Adding a field
     * means adding it here, in createTable, in both bindValues methods and in both readEntity
     * methods, at the same position.
     */
    public static class Properties {
        public static final Property Novelid = new Property(0, String.class, "novelid", true, "NOVELID");
        public static final Property Cover = new Property(1, String.class, "cover", false, "COVER");
        public static final Property NovelName = new Property(2, String.class, "novelName", false, "NOVEL_NAME");
        public static final Property AuthorName = new Property(3, String.class, "authorName", false, "AUTHOR_NAME");
        public static final Property PromotionType = new Property(4, int.class, "promotionType", false, "PROMOTION_TYPE");
        public static final Property IsComplete = new Property(5, int.class, "isComplete", false, "IS_COMPLETE");
        public static final Property LastChapterTitle = new Property(6, String.class, "lastChapterTitle", false, "LAST_CHAPTER_TITLE");
        public static final Property LastChapterName = new Property(7, String.class, "lastChapterName", false, "LAST_CHAPTER_NAME");
        public static final Property Summary = new Property(8, String.class, "summary", false, "SUMMARY");
        public static final Property LastChapterid = new Property(9, String.class, "lastChapterid", false, "LAST_CHAPTERID");
        public static final Property LastChapterNumber = new Property(10, int.class, "lastChapterNumber", false, "LAST_CHAPTER_NUMBER");
        public static final Property UpdateChapterNum = new Property(11, int.class, "updateChapterNum", false, "UPDATE_CHAPTER_NUM");
        public static final Property LastReadTime = new Property(12, String.class, "lastReadTime", false, "LAST_READ_TIME");
        public static final Property CategoryNames = new Property(13, String.class, "categoryNames", false, "CATEGORY_NAMES");
        public static final Property IsVip = new Property(14, int.class, "isVip", false, "IS_VIP");
        public static final Property Uuid = new Property(15, String.class, "uuid", false, "UUID");
        public static final Property InBookself = new Property(16, int.class, "inBookself", false, "IN_BOOKSELF");
        public static final Property InDownLoad = new Property(17, int.class, "inDownLoad", false, "IN_DOWN_LOAD");
        public static final Property InReadRecord = new Property(18, int.class, "inReadRecord", false, "IN_READ_RECORD");
        public static final Property Ext = new Property(19, String.class, "ext", false, "EXT");
    }


    /**
     * Each converter is created once per DAO and reused for every row; categoryNames becomes a
     * single TEXT value in CATEGORY_NAMES and ext a single TEXT value in EXT.
     */
    private final BookClassDataConvert categoryNamesConverter = new BookClassDataConvert();
    private final BookExtDataConvert extConverter = new BookExtDataConvert();

    public BookDataDao(DaoConfig config) {
        super(config);
    }

    public BookDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Primitive int fields get NOT NULL columns because readEntity reads them with getInt and
        // no null check; String and converted fields stay nullable and read back as null.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_DATA\" (" + //
                "\"NOVELID\" TEXT PRIMARY KEY NOT NULL ," + // 0: novelid
                "\"COVER\" TEXT," + // 1: cover
                "\"NOVEL_NAME\" TEXT," + // 2: novelName
                "\"AUTHOR_NAME\" TEXT," + // 3: authorName
                "\"PROMOTION_TYPE\" INTEGER NOT NULL ," + // 4: promotionType
                "\"IS_COMPLETE\" INTEGER NOT NULL ," + // 5: isComplete
                "\"LAST_CHAPTER_TITLE\" TEXT," + // 6: lastChapterTitle
                "\"LAST_CHAPTER_NAME\" TEXT," + // 7: lastChapterName
                "\"SUMMARY\" TEXT," + // 8: summary
                "\"LAST_CHAPTERID\" TEXT," + // 9: lastChapterid
                "\"LAST_CHAPTER_NUMBER\" INTEGER NOT NULL ," + // 10: lastChapterNumber
                "\"UPDATE_CHAPTER_NUM\" INTEGER NOT NULL ," + // 11: updateChapterNum
                "\"LAST_READ_TIME\" TEXT," + // 12: lastReadTime
                "\"CATEGORY_NAMES\" TEXT," + // 13: categoryNames
                "\"IS_VIP\" INTEGER NOT NULL ," + // 14: isVip
                "\"UUID\" TEXT," + // 15: uuid
                "\"IN_BOOKSELF\" INTEGER NOT NULL ," + // 16: inBookself
                "\"IN_DOWN_LOAD\" INTEGER NOT NULL ," + // 17: inDownLoad
                "\"IN_READ_RECORD\" INTEGER NOT NULL ," + // 18: inReadRecord
                "\"EXT\" TEXT);"); // 19: ext
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, IF EXISTS is added so dropping a missing table does not throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookData entity) {
        // Statements are reused across entities, so old bindings are cleared first; any index
        // skipped below then stays unbound and SQLite stores NULL there.
        stmt.clearBindings();

        String novelid = entity.getNovelid();
        // The bind index is the property ordinal plus one, since statement parameters are 1-based;
        // novelid is ordinal 0, so it goes to index 1. A null key leaves index 1 unbound, and the
        // NOT NULL primary key constraint rejects the row.
        if (novelid != null) {
            stmt.bindString(1, novelid);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(2, cover);
        }

        String novelName = entity.getNovelName();
        if (novelName != null) {
            stmt.bindString(3, novelName);
        }

        String authorName = entity.getAuthorName();
        if (authorName != null) {
            stmt.bindString(4, authorName);
        }
        // int fields are always bound, widened to long, so a value of 0 is stored as 0 and never
        // as NULL.
        stmt.bindLong(5, entity.getPromotionType());
        stmt.bindLong(6, entity.getIsComplete());

        String lastChapterTitle = entity.getLastChapterTitle();
        if (lastChapterTitle != null) {
            stmt.bindString(7, lastChapterTitle);
        }

        String lastChapterName = entity.getLastChapterName();
        if (lastChapterName != null) {
            stmt.bindString(8, lastChapterName);
        }

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(9, summary);
        }

        String lastChapterid = entity.getLastChapterid();
        if (lastChapterid != null) {
            stmt.bindString(10, lastChapterid);
        }
        // Chapter counts are stored as plain integers at indexes 11 and 12, so a count of 0 reads
        // back as 0.
        stmt.bindLong(11, entity.getLastChapterNumber());
        stmt.bindLong(12, entity.getUpdateChapterNum());

        String lastReadTime = entity.getLastReadTime();
        if (lastReadTime != null) {
            stmt.bindString(13, lastReadTime);
        }

        // The list is converted only when it is non-null, so a null list becomes NULL in
        // CATEGORY_NAMES, and readEntity turns that back into null without calling the converter.
        List<BookClassData> categoryNames = entity.getCategoryNames();
        if (categoryNames != null) {
            stmt.bindString(14, categoryNamesConverter.convertToDatabaseValue(categoryNames));
        }
        stmt.bindLong(15, entity.getIsVip());

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(16, uuid);
        }
        // The three flag fields, ordinals 16 to 18, are bound at indexes 17 to 19.
        stmt.bindLong(17, entity.getInBookself());
        stmt.bindLong(18, entity.getInDownLoad());
        stmt.bindLong(19, entity.getInReadRecord());

        // The same null rule applies as for categoryNames: ext is serialized only when present, so
        // the converter's null branch is not reached from here.
        BookExtData ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(20, extConverter.convertToDatabaseValue(ext));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookData entity) {
        // Performs the same binding as the DatabaseStatement variant for the platform
        // SQLiteStatement type. A change to one must be made to the other, or the two database
        // paths store different rows.
        stmt.clearBindings();

        String novelid = entity.getNovelid();
        if (novelid != null) {
            stmt.bindString(1, novelid);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(2, cover);
        }

        String novelName = entity.getNovelName();
        if (novelName != null) {
            stmt.bindString(3, novelName);
        }

        String authorName = entity.getAuthorName();
        if (authorName != null) {
            stmt.bindString(4, authorName);
        }
        stmt.bindLong(5, entity.getPromotionType());
        stmt.bindLong(6, entity.getIsComplete());

        String lastChapterTitle = entity.getLastChapterTitle();
        if (lastChapterTitle != null) {
            stmt.bindString(7, lastChapterTitle);
        }

        String lastChapterName = entity.getLastChapterName();
        if (lastChapterName != null) {
            stmt.bindString(8, lastChapterName);
        }

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(9, summary);
        }

        String lastChapterid = entity.getLastChapterid();
        if (lastChapterid != null) {
            stmt.bindString(10, lastChapterid);
        }
        stmt.bindLong(11, entity.getLastChapterNumber());
        stmt.bindLong(12, entity.getUpdateChapterNum());

        String lastReadTime = entity.getLastReadTime();
        if (lastReadTime != null) {
            stmt.bindString(13, lastReadTime);
        }

        List<BookClassData> categoryNames = entity.getCategoryNames();
        if (categoryNames != null) {
            stmt.bindString(14, categoryNamesConverter.convertToDatabaseValue(categoryNames));
        }
        stmt.bindLong(15, entity.getIsVip());

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(16, uuid);
        }
        stmt.bindLong(17, entity.getInBookself());
        stmt.bindLong(18, entity.getInDownLoad());
        stmt.bindLong(19, entity.getInReadRecord());

        BookExtData ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(20, extConverter.convertToDatabaseValue(ext));
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at the entity's starting offset; with offset 0 that is column
        // 0, NOVELID.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public BookData readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column ordinals exactly, so reordering either the
        // BookData constructor parameters or the columns breaks loading. offset is the cursor
        // index of this entity's first column: with offset 0, cover comes from column 1, and with
        // offset 20 it would come from column 21.
        BookData entity = new BookData( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // novelid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cover
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // novelName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // authorName
                cursor.getInt(offset + 4), // promotionType
                cursor.getInt(offset + 5), // isComplete
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // lastChapterTitle
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lastChapterName
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // summary
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // lastChapterid
                cursor.getInt(offset + 10), // lastChapterNumber
                cursor.getInt(offset + 11), // updateChapterNum
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // lastReadTime
                cursor.isNull(offset + 13) ? null : categoryNamesConverter.convertToEntityProperty(cursor.getString(offset + 13)), // categoryNames
                cursor.getInt(offset + 14), // isVip
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // uuid
                cursor.getInt(offset + 16), // inBookself
                cursor.getInt(offset + 17), // inDownLoad
                cursor.getInt(offset + 18), // inReadRecord
                cursor.isNull(offset + 19) ? null : extConverter.convertToEntityProperty(cursor.getString(offset + 19)) // ext
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, BookData entity, int offset) {
        // Refreshes an existing instance in place with the same column mapping as the constructor
        // variant, so both methods must list the same ordinals.
        entity.setNovelid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCover(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNovelName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAuthorName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // There is no isNull check for int columns because createTable declares them NOT NULL.
        entity.setPromotionType(cursor.getInt(offset + 4));
        entity.setIsComplete(cursor.getInt(offset + 5));
        entity.setLastChapterTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLastChapterName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSummary(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLastChapterid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLastChapterNumber(cursor.getInt(offset + 10));
        entity.setUpdateChapterNum(cursor.getInt(offset + 11));
        entity.setLastReadTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // The converter sees only non-NULL text; a NULL column sets the list to null.
        entity.setCategoryNames(cursor.isNull(offset + 13) ? null : categoryNamesConverter.convertToEntityProperty(cursor.getString(offset + 13)));
        entity.setIsVip(cursor.getInt(offset + 14));
        entity.setUuid(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setInBookself(cursor.getInt(offset + 16));
        entity.setInDownLoad(cursor.getInt(offset + 17));
        entity.setInReadRecord(cursor.getInt(offset + 18));
        entity.setExt(cursor.isNull(offset + 19) ? null : extConverter.convertToEntityProperty(cursor.getString(offset + 19)));
    }

    @Override
    protected final String updateKeyAfterInsert(BookData entity, long rowId) {
        // The key is the text novelid the caller set, so the SQLite rowId from the insert is not
        // used.
        return entity.getNovelid();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(BookData entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getNovelid();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(BookData entity) {
        // Unlike getKey, this dereferences entity directly, so callers must pass a non-null
        // entity.
        return entity.getNovelid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update statements for this entity type.
        return true;
    }

}
