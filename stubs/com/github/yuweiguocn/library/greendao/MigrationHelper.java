// Stand-in for GreenDaoUpgradeHelper 2.x MigrationHelper (not served): keeps the rows of the given tables through a drop and create of all tables.
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

public final class MigrationHelper {

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    private MigrationHelper() {
    }

    /**
     * Copies each existing table aside, lets the listener drop and create all tables, then copies
     * back the columns both schemas have. A new NOT NULL column that the old table lacks gets 0.
     */
    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> tables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            if (columns(db, table, false).isEmpty()) {
                continue;
            }
            db.execSQL("DROP TABLE IF EXISTS \"" + table + "_TEMP\"");
            db.execSQL("CREATE TEMPORARY TABLE \"" + table + "_TEMP\" AS SELECT * FROM \"" + table + "\"");
            tables.add(table);
        }
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
        for (String table : tables) {
            List<String> old = columns(db, table + "_TEMP", false);
            List<String> notNull = columns(db, table, true);
            StringBuilder into = new StringBuilder();
            StringBuilder select = new StringBuilder();
            List<Object> defaults = new ArrayList<>();
            for (String column : columns(db, table, false)) {
                boolean kept = old.contains(column);
                if (!kept && !notNull.contains(column)) {
                    continue;
                }
                String sep = into.length() == 0 ? "" : ",";
                into.append(sep).append('"').append(column).append('"');
                select.append(sep).append(kept ? "\"" + column + "\"" : "?");
                if (!kept) {
                    defaults.add(0);
                }
            }
            if (into.length() > 0) {
                db.execSQL("INSERT INTO \"" + table + "\" (" + into + ") SELECT " + select + " FROM \""
                        + table + "_TEMP\"", defaults.toArray());
            }
            db.execSQL("DROP TABLE \"" + table + "_TEMP\"");
        }
    }

    /** Column names of a table (only the NOT NULL ones that are no key, if asked); empty if it is missing. */
    private static List<String> columns(Database db, String table, boolean notNullOnly) {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
            while (cursor.moveToNext()) {
                boolean notNull = cursor.getInt(cursor.getColumnIndex("notnull")) == 1
                        && cursor.getInt(cursor.getColumnIndex("pk")) == 0;
                if (!notNullOnly || notNull) {
                    names.add(cursor.getString(cursor.getColumnIndex("name")));
                }
            }
        }
        return names;
    }
}
