/*
 * Defines schema version 2 for eleven entity tables and serves as the entry point for opening DAO
 * sessions. The static createAllTables and dropAllTables run each DAO's own DDL in the same fixed
 * order. The constructor registers the same eleven DAO classes so their configs land in
 * daoConfigMap, and newSession hands that map to a DaoSession. OpenHelper ties the schema version
 * to Android's open-helper lifecycle and builds the tables when the database is first created.
 */
package com.app.bimo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the schema: creates and drops the tables of all DAOs and opens sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the master and to OpenHelper; raising it makes the open helper call onUpgrade
     * on existing databases, which subclasses of OpenHelper must implement.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, SQLite rejects the CREATE when a table already exists, so a
        // second call on the same database fails at the first table.
        AppDataDao.createTable(db, ifNotExists);
        BookDataDao.createTable(db, ifNotExists);
        BookRecordDao.createTable(db, ifNotExists);
        ChapterDataDao.createTable(db, ifNotExists);
        ChapterRecordDao.createTable(db, ifNotExists);
        FontTypeDataDao.createTable(db, ifNotExists);
        ReadDayRecordDao.createTable(db, ifNotExists);
        ReadTimeRecordDao.createTable(db, ifNotExists);
        SearchDataDao.createTable(db, ifNotExists);
        SearchHistoryDao.createTable(db, ifNotExists);
        UserDataDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails and stops the remaining drops.
        AppDataDao.dropTable(db, ifExists);
        BookDataDao.dropTable(db, ifExists);
        BookRecordDao.dropTable(db, ifExists);
        ChapterDataDao.dropTable(db, ifExists);
        ChapterRecordDao.dropTable(db, ifExists);
        FontTypeDataDao.dropTable(db, ifExists);
        ReadDayRecordDao.dropTable(db, ifExists);
        ReadTimeRecordDao.dropTable(db, ifExists);
        SearchDataDao.dropTable(db, ifExists);
        SearchHistoryDao.dropTable(db, ifExists);
        UserDataDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Every DAO that DaoSession builds must be registered here, because DaoSession looks up
        // each config by class and a missing entry comes back null.
        registerDaoClass(AppDataDao.class);
        registerDaoClass(BookDataDao.class);
        registerDaoClass(BookRecordDao.class);
        registerDaoClass(ChapterDataDao.class);
        registerDaoClass(ChapterRecordDao.class);
        registerDaoClass(FontTypeDataDao.class);
        registerDaoClass(ReadDayRecordDao.class);
        registerDaoClass(ReadTimeRecordDao.class);
        registerDaoClass(SearchDataDao.class);
        registerDaoClass(SearchHistoryDao.class);
        registerDaoClass(UserDataDao.class);
    }

    public DaoSession newSession() {
        // Session scope caches loaded entities by key, so two loads of the same row in one session
        // return the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}; subclasses decide what an upgrade does.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // False is enough here because SQLiteOpenHelper calls onCreate only for a database
            // that does not exist yet.
            createAllTables(db, false);
        }
    }
}
