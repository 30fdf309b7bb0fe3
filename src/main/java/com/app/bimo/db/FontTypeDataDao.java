/*
 * Maps FontTypeData objects to rows of FONT_TYPE_DATA for greenDAO. It holds the column metadata
 * and the table DDL, and it binds an entity into an insert or update statement and rebuilds one
 * from a cursor. The key is the entity's own text id, which is never generated, so every insert
 * relies on the caller having set it. Column order is fixed by the property ordinals, and binding,
 * reading and the CREATE statement must all follow that order.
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
 * Maps FontTypeData to FONT_TYPE_DATA.
 */
public class FontTypeDataDao extends AbstractDao<FontTypeData, String> {

    public static final String TABLENAME = "FONT_TYPE_DATA";

    /**
     * Ordinal n is the column's position in the table; it is bound at statement index n + 1 and
     * read at cursor index offset + n, and the fourth argument marks the primary key.
     */
    public static class Properties {
        public static final Property Id = new Property(0, String.class, "id", true, "ID");
        public static final Property ImageNormal = new Property(1, String.class, "imageNormal", false, "IMAGE_NORMAL");
        public static final Property ImageSelected = new Property(2, String.class, "imageSelected", false, "IMAGE_SELECTED");
        public static final Property FileSize = new Property(3, String.class, "fileSize", false, "FILE_SIZE");
        public static final Property DownloadUrl = new Property(4, String.class, "downloadUrl", false, "DOWNLOAD_URL");
        public static final Property Status = new Property(5, int.class, "status", false, "STATUS");
        public static final Property Progress = new Property(6, float.class, "progress", false, "PROGRESS");
    }

    public FontTypeDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Properties ordinals, since readEntity reads by position
        // rather than by name.
        db.execSQL("CREATE TABLE " + constraint + "\"FONT_TYPE_DATA\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"IMAGE_NORMAL\" TEXT," + // 1: imageNormal
                "\"IMAGE_SELECTED\" TEXT," + // 2: imageSelected
                "\"FILE_SIZE\" TEXT," + // 3: fileSize
                "\"DOWNLOAD_URL\" TEXT," + // 4: downloadUrl
                "\"STATUS\" INTEGER NOT NULL ," + // 5: status
                "\"PROGRESS\" REAL NOT NULL );"); // 6: progress
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FONT_TYPE_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FontTypeData entity) {
        // Statements are reused across entities, so bindings are cleared first; a null field then
        // stays unbound and is written as NULL instead of the previous entity's value.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String imageNormal = entity.getImageNormal();
        if (imageNormal != null) {
            stmt.bindString(2, imageNormal);
        }

        String imageSelected = entity.getImageSelected();
        if (imageSelected != null) {
            stmt.bindString(3, imageSelected);
        }

        String fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindString(4, fileSize);
        }

        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(5, downloadUrl);
        }
        // Status and progress are primitives with NOT NULL columns, so they are always bound; for
        // example, progress 0.5f is bound as the double 0.5.
        stmt.bindLong(6, entity.getStatus());
        stmt.bindDouble(7, entity.getProgress());
    }

    /**
     * Same binding as the DatabaseStatement overload but for Android's SQLiteStatement; the two
     * overloads must stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FontTypeData entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String imageNormal = entity.getImageNormal();
        if (imageNormal != null) {
            stmt.bindString(2, imageNormal);
        }

        String imageSelected = entity.getImageSelected();
        if (imageSelected != null) {
            stmt.bindString(3, imageSelected);
        }

        String fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindString(4, fileSize);
        }

        String downloadUrl = entity.getDownloadUrl();
        if (downloadUrl != null) {
            stmt.bindString(5, downloadUrl);
        }
        stmt.bindLong(6, entity.getStatus());
        stmt.bindDouble(7, entity.getProgress());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Offset is where this entity's columns start in the cursor, which can be non-zero when
        // the query selects other columns first.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public FontTypeData readEntity(Cursor cursor, int offset) {
        // A NULL text column becomes null, while status and progress come from NOT NULL columns
        // and are read directly.
        FontTypeData entity = new FontTypeData( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // imageNormal
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // imageSelected
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fileSize
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // downloadUrl
                cursor.getInt(offset + 5), // status
                cursor.getFloat(offset + 6) // progress
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FontTypeData entity, int offset) {
        // Overwrites every field of an existing object from the row, which greenDAO uses when
        // refreshing an entity in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setImageNormal(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImageSelected(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFileSize(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDownloadUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
        entity.setProgress(cursor.getFloat(offset + 6));
    }

    @Override
    protected final String updateKeyAfterInsert(FontTypeData entity, long rowId) {
        // The row id SQLite returns is ignored, because the key is the text id the caller supplied
        // and the insert does not change it.
        return entity.getId();
    }

    @Override
    public String getKey(FontTypeData entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FontTypeData entity) {
        // The entity must be non-null; greenDAO's save uses this result to choose update over
        // insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
