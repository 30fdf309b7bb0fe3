/*
 * Keeps a single AppData row in the local database through a lazily created singleton whose static
 * DAO fields are set once inside the double-checked lock. Saving replaces whatever was stored, and
 * reading expects at most one row.
 */
package com.app.bimo.db.helper;

import com.app.bimo.db.AppData;
import com.app.bimo.db.AppDataDao;
import com.app.bimo.db.DaoSession;

public class AppDataHelper {
    private static DaoSession daoSession;
    private static AppDataDao appDataDao;
    private static volatile AppDataHelper sInstance;

    public static AppDataHelper getsInstance() {
        if (sInstance == null) {
            synchronized (AppDataHelper.class) {
                if (sInstance == null) {
                    daoSession = DaoDbHelper.getInstance().getSession();
                    appDataDao = daoSession.getAppDataDao();
                    sInstance = new AppDataHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * Every row is deleted before the insert, so afterwards the table holds only this object.
     * detachAll then clears the DAO's cached entities.
     */
    public void saveAppData(AppData  data) {
        appDataDao.deleteAll();
        appDataDao.insertInTx(data);
        appDataDao.detachAll();
    }

    public void removeAppData(){
        appDataDao.deleteAll();
    }

    public AppData findAppData() {
        return appDataDao.queryBuilder().unique();
    }
}
