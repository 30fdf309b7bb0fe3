/*
 * Stores hot search terms in the local database through one lazily created shared instance, whose
 * DAO comes from the database helper's session on the first call to getsInstance(). Callers can
 * save a fetched batch, pick one random entry, list all entries, update one or clear the table.
 */
package com.app.bimo.db.helper;

import com.app.bimo.db.DaoSession;
import com.app.bimo.db.SearchData;
import com.app.bimo.db.SearchDataDao;

import java.util.List;

public class SearchHotHelper {
    private static volatile SearchHotHelper sInstance;
    private static DaoSession daoSession;
    private static SearchDataDao searchDataDao;

    public static SearchHotHelper getsInstance() {
        if (sInstance == null) {
            synchronized (SearchHotHelper.class) {
                // The second check inside the lock stops two racing threads from both building the
                // instance. The DAO fields are set before the volatile write publishes it, so any
                // thread that sees a non-null instance also sees them.
                if (sInstance == null) {
                    daoSession = DaoDbHelper.getInstance().getSession();
                    searchDataDao = daoSession.getSearchDataDao();
                    sInstance = new SearchHotHelper();
                }
            }
        }
        return sInstance;
    }


    /**
     * Inserts or replaces the given hot search entries.
     * @param list
     */
    public void saveHotSearch(List<SearchData> list) {
        // Runs the whole batch in one transaction, so rows whose key already exists are replaced
        // rather than duplicated.
        searchDataDao.insertOrReplaceInTx(list);
    }

    public void updateHotSearch(SearchData data) {
        searchDataDao.update(data);
    }

    /**
     * Deletes all hot search entries.
     */
    public void removeHotSearch() {
        searchDataDao.deleteAll();
    }

    public SearchData findOneHorSearch() {
        // Orders every row randomly in SQL and keeps the first one, so an empty table yields null.
        List<SearchData> list = searchDataDao.queryBuilder()
                .orderRaw("RANDOM()")
                .list();
        if (list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public List<SearchData> findHotSearch() {
        return searchDataDao.queryBuilder().list();
    }

}
