package com.app.bimo.db.helper;

import android.content.Context;

import com.app.bimo.db.DaoMaster;
import com.app.bimo.db.DaoSession;

/**
 * Opens the database once and hands out its session. init runs on the background thread of the
 * low init phase, so a caller that comes first waits for it instead of getting null.
 */
public class DaoDbHelper {
    private static final String DB_NAME = "reader.db";
    private static volatile DaoDbHelper sInstance;
    private DaoSession mSession;

    public static DaoDbHelper getInstance() {
        if (sInstance == null) {
            synchronized (DaoDbHelper.class) {
                if (sInstance == null) {
                    sInstance = new DaoDbHelper();
                }
            }
        }
        return sInstance;
    }

    private DaoDbHelper() {
    }

    public synchronized void init(Context context) {
        if (mSession == null) {
            MySQLiteOpenHelper helper = new MySQLiteOpenHelper(context, DB_NAME, null);
            mSession = new DaoMaster(helper.getWritableDb()).newSession();
            notifyAll();
        }
    }

    public synchronized DaoSession getSession() {
        boolean interrupted = false;
        while (mSession == null) {
            try {
                wait();
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
        return mSession;
    }
}
