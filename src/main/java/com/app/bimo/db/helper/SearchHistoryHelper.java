/*
 * Keeps a short search history ordered newest first by creation time, trimmed so that at most five
 * rows remain after each save.
 */
package com.app.bimo.db.helper;

import com.app.bimo.db.DaoSession;
import com.app.bimo.db.SearchHistory;
import com.app.bimo.db.SearchHistoryDao;

import java.util.List;

public class SearchHistoryHelper {
    private static DaoSession daoSession;
    private static SearchHistoryDao searchHistoryDataDao;
    private static volatile SearchHistoryHelper sInstance;
    public static SearchHistoryHelper getsInstance() {
        if (sInstance == null) {
            synchronized (SearchHistoryHelper.class) {
                if (sInstance == null) {
                    daoSession = DaoDbHelper.getInstance().getSession();
                    searchHistoryDataDao = daoSession.getSearchHistoryDao();
                    sInstance = new SearchHistoryHelper();
                }
            }
        }
        return sInstance;
    }

    private SearchHistoryHelper() {
    }

    public void saveHistory(SearchHistory history){
        // Trimming runs before the insert, so the new entry becomes the fifth row rather than a
        // sixth.
        delHistoryOther();
        searchHistoryDataDao.insertOrReplace(history);
    }

    public void delHistory(SearchHistory history){
        searchHistoryDataDao.delete(history);
    }

    public void delHistoryAll(){
        searchHistoryDataDao.deleteAll();
    }

    /**
     * 最多保存5条数据，多余的删除
     */
    public void delHistoryOther(){
        List<SearchHistory> list = findAll();
        if(list!=null&&list.size()>=5){
         // Runs only at five or more rows and deletes from the oldest end down to index 4, leaving
         // indices 0 to 3. With 7 rows, indices 6, 5 and 4 are removed and four remain.
         for(int i = list.size()-1;i>3;i--){
             searchHistoryDataDao.deleteInTx(list.get(i));
         }
        }
    }

    public List<SearchHistory> findAll(){
        return searchHistoryDataDao.queryBuilder().orderDesc(SearchHistoryDao.Properties.CreatTime).list();
    }

}
