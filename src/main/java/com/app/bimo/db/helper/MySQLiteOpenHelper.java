/*
 * Opens the generated database and, on a schema version change, migrates rows instead of dropping
 * them. MigrationHelper is given the DAO classes to carry over and a listener that drops and
 * recreates all generated tables.
 */
package com.app.bimo.db.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.app.bimo.db.AppDataDao;
import com.app.bimo.db.BookDataDao;
import com.app.bimo.db.BookRecordDao;
import com.app.bimo.db.ChapterDataDao;
import com.app.bimo.db.ChapterRecordDao;
import com.app.bimo.db.DaoMaster;
import com.app.bimo.db.FontTypeDataDao;
import com.app.bimo.db.ReadDayRecordDao;
import com.app.bimo.db.ReadTimeRecordDao;
import com.app.bimo.db.SearchDataDao;
import com.app.bimo.db.SearchHistoryDao;
import com.app.bimo.db.UserDataDao;
import com.github.yuweiguocn.library.greendao.MigrationHelper;

import org.greenrobot.greendao.database.Database;

public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {

    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // The DAO classes listed after the listener name the tables whose rows are carried into
        // the recreated schema. A table whose DAO is not listed comes back without its old rows.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, BookDataDao.class, BookRecordDao.class, ChapterDataDao.class, FontTypeDataDao.class,
                ReadDayRecordDao.class, ReadTimeRecordDao.class, SearchDataDao.class,
                SearchHistoryDao.class, UserDataDao.class, ChapterRecordDao.class,AppDataDao.class);
    }
}
