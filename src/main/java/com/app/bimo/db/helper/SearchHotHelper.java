package com.app.bimo.db.helper;

import com.app.bimo.db.DaoSession;
import com.app.bimo.db.SearchData;
import com.app.bimo.db.SearchDataDao;

import java.util.List;

/**
 * Singleton access to the hot-search table. The DAO fields are set up only inside the first
 * getsInstance call.
 */
public class SearchHotHelper {
    private static volatile SearchHotHelper sInstance;
    private static DaoSession daoSession;
    private static SearchDataDao userBeanDao;

    public static SearchHotHelper getsInstance() {
        if (sInstance == null) {
            synchronized (SearchHotHelper.class) {
                if (sInstance == null) {
                    daoSession = DaoDbHelper.getInstance().getSession();
                    userBeanDao = daoSession.getSearchDataDao();
                    sInstance = new SearchHotHelper();
                }
            }
        }
        return sInstance;
    }


    /**
     * Inserts or replaces the given hot search entries.
     * @param t
     */
    public void saveHotSearch(List<SearchData> t) {
        // Writes every entry in one transaction. A row whose key already exists is replaced.
        userBeanDao.insertOrReplaceInTx(t);
    }

    public void updateUser(SearchData t) {
        userBeanDao.update(t);
    }

    /**
     * Deletes all hot search entries.
     */
    public void removeUser() {
        userBeanDao.deleteAll();
    }

    public SearchData findOneHorSearch() {
        // Loads the whole table in random order and keeps only the first row. Returns null when
        // the table is empty.
        List<SearchData> list = userBeanDao.queryBuilder()
                .orderRaw("RANDOM()")
                .list();
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public List<SearchData> findHotSearch() {
        return userBeanDao.queryBuilder().list();
    }

}
