/*
 * Maps SearchData objects to and from rows of the SEARCH_DATA table for greenDAO's AbstractDao,
 * which calls these hooks on insert, update, load and delete. Each field has the same fixed
 * position in the Properties ordinals, the statement bind indexes (ordinal + 1) and the cursor
 * columns (offset + ordinal). The novelid string is the key, so the row id SQLite assigns is never
 * used as an identity. Category lists pass through one converter instance on both the write and
 * read paths.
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
 * Maps SearchData to SEARCH_DATA.
 */
public class SearchDataDao extends AbstractDao<SearchData, String> {

    public static final String TABLENAME = "SEARCH_DATA";

    /**
     * Ordinal n is bound at index n + 1 and read from column offset + n; for example, summary has
     * ordinal 4, is bound at 5 and is read from column 4 when offset is 0. The `true` flag on
     * Novelid marks it as the primary key.
     */
    public static class Properties {
        public static final Property Novelid = new Property(0, String.class, "novelid", true, "NOVELID");
        public static final Property NovelName = new Property(1, String.class, "novelName", false, "NOVEL_NAME");
        public static final Property Cover = new Property(2, String.class, "cover", false, "COVER");
        public static final Property AuthorName = new Property(3, String.class, "authorName", false, "AUTHOR_NAME");
        public static final Property Summary = new Property(4, String.class, "summary", false, "SUMMARY");
        /**
         * Declared as String, not List, because the column holds the converter's text, so query
         * conditions on it compare against that text.
         */
        public static final Property CategoryNames = new Property(5, String.class, "categoryNames", false, "CATEGORY_NAMES");
        public static final Property IsTop = new Property(6, int.class, "isTop", false, "IS_TOP");
    }

    /**
     * One shared converter serves both the bind and read paths, so the stored form and the parsed
     * form always come from the same conversion.
     */
    private final BookClassDataConvert categoryNamesConverter = new BookClassDataConvert();

    public SearchDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, running this against a database that already has the table is a
        // no-op rather than an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_DATA\" (" + //
                "\"NOVELID\" TEXT PRIMARY KEY NOT NULL ," + // 0: novelid
                "\"NOVEL_NAME\" TEXT," + // 1: novelName
                "\"COVER\" TEXT," + // 2: cover
                "\"AUTHOR_NAME\" TEXT," + // 3: authorName
                "\"SUMMARY\" TEXT," + // 4: summary
                "\"CATEGORY_NAMES\" TEXT," + // 5: categoryNames
                "\"IS_TOP\" INTEGER NOT NULL );"); // 6: isTop
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists set, dropping a table that is missing does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchData entity) {
        // The statement is reused across entities, so without clearing, a null field would be
        // skipped and the previous entity's value would stay bound.
        stmt.clearBindings();

        String novelid = entity.getNovelid();
        if (novelid != null) {
            // When novelid is null its slot stays unbound (NULL), and the NOT NULL primary key
            // makes the insert fail.
            stmt.bindString(1, novelid);
        }

        String novelName = entity.getNovelName();
        if (novelName != null) {
            stmt.bindString(2, novelName);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(3, cover);
        }

        String authorName = entity.getAuthorName();
        if (authorName != null) {
            stmt.bindString(4, authorName);
        }

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(5, summary);
        }

        List<BookClassData> categoryNames = entity.getCategoryNames();
        if (categoryNames != null) {
            // Only a non-null list is converted; a null list leaves the slot NULL, which
            // readEntity turns back into null.
            stmt.bindString(6, categoryNamesConverter.convertToDatabaseValue(categoryNames));
        }
        // isTop is a primitive, so it is bound with no null check and always fills the NOT NULL
        // column.
        stmt.bindLong(7, entity.getIsTop());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchData entity) {
        stmt.clearBindings();

        String novelid = entity.getNovelid();
        if (novelid != null) {
            stmt.bindString(1, novelid);
        }

        String novelName = entity.getNovelName();
        if (novelName != null) {
            stmt.bindString(2, novelName);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(3, cover);
        }

        String authorName = entity.getAuthorName();
        if (authorName != null) {
            stmt.bindString(4, authorName);
        }

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(5, summary);
        }

        List<BookClassData> categoryNames = entity.getCategoryNames();
        if (categoryNames != null) {
            stmt.bindString(6, categoryNamesConverter.convertToDatabaseValue(categoryNames));
        }
        stmt.bindLong(7, entity.getIsTop());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so offset shifts it when the entity's
        // columns do not start at column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public SearchData readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order, which matches the column order; a NULL text
        // column becomes null rather than "".
        SearchData entity = new SearchData( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // novelid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // novelName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cover
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // authorName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // summary
                cursor.isNull(offset + 5) ? null : categoryNamesConverter.convertToEntityProperty(cursor.getString(offset + 5)), // categoryNames
                cursor.getInt(offset + 6) // isTop
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SearchData entity, int offset) {
        // Refills an existing object in place instead of allocating a new one; each field is
        // overwritten, including with null.
        entity.setNovelid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNovelName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCover(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAuthorName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSummary(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCategoryNames(cursor.isNull(offset + 5) ? null : categoryNamesConverter.convertToEntityProperty(cursor.getString(offset + 5)));
        entity.setIsTop(cursor.getInt(offset + 6));
    }

    @Override
    protected final String updateKeyAfterInsert(SearchData entity, long rowId) {
        // The key is the entity's own novelid, so the SQLite rowId from the insert is ignored.
        return entity.getNovelid();
    }

    @Override
    public String getKey(SearchData entity) {
        // A null entity gives a null key here, whereas hasKey needs a non-null entity.
        if (entity != null) {
            return entity.getNovelid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchData entity) {
        // A null novelid counts as having no key.
        return entity.getNovelid() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update() on these entities, which locates the row by the novelid key.
        return true;
    }

}
