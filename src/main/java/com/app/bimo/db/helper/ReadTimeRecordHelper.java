/*
 * Stores per-novel reading-time records for the signed-in user, each with a status and a chapter
 * collection. Changing a record's status to 2 deletes it instead of updating it. Pruning removes
 * status-2 rows and rows matched by the empty-chapter query. The unused-record query returns the
 * user's status-0 rows for one novel, minus those with no chapters, or an empty list when no user
 * is stored.
 */
package com.app.bimo.db.helper;

import com.app.bimo.db.DaoSession;
import com.app.bimo.db.ReadTimeRecord;
import com.app.bimo.db.ReadTimeRecordDao;
import com.app.bimo.db.UserData;

import java.util.ArrayList;
import java.util.List;

public class ReadTimeRecordHelper {
    private static DaoSession daoSession;
    private static ReadTimeRecordDao recordDao;
    private static volatile ReadTimeRecordHelper sInstance;

    public static ReadTimeRecordHelper getsInstance() {
        if (sInstance == null) {
            synchronized (UserHelper.class) {
                if (sInstance == null) {
                    daoSession = DaoDbHelper.getInstance().getSession();
                    recordDao = daoSession.getReadTimeRecordDao();
                    sInstance = new ReadTimeRecordHelper();
                }
            }
        }
        return sInstance;
    }

    public void saveRead(ReadTimeRecord recordData) {
        recordDao.insertOrReplace(recordData);
        // Detaching after the upsert keeps the DAO cache from handing back this same instance on
        // later queries.
        recordDao.detach(recordData);
    }
    public void updateRead(ReadTimeRecord recordData) {
        recordDao.update(recordData);
    }
    
    public void removeRecord() {
        recordDao.deleteAll();
    }
    public void removeUsdRecord() {
        List<ReadTimeRecord> list = recordDao.queryBuilder().
                where(ReadTimeRecordDao.Properties.Status.eq(2)).list();
        recordDao.deleteInTx(list);
        List<ReadTimeRecord> emptyChapterList = recordDao.queryBuilder().
                where(ReadTimeRecordDao.Properties.Chapter.eq("")).list();
        recordDao.deleteInTx(emptyChapterList);
    }

    public void removeUsdRecord(ReadTimeRecord record) {
        recordDao.delete(record);
    }
    /**
     * Status 2 removes the row. Any other status is set on the record and written back.
     */
    public void changeRecordStatus(int status, ReadTimeRecord record) {
        if (status == 2) {
            recordDao.delete(record);
        } else {
            record.setStatus(status);
            recordDao.update(record);
        }
    }
    public List<ReadTimeRecord> findUnUseRecord(String novelId) {
        UserData user = UserHelper.getsInstance().findUser();
        if (user == null) {
            return new ArrayList<>();
        }

        List<ReadTimeRecord> list = recordDao.queryBuilder().where(ReadTimeRecordDao.Properties.Novelid.eq(novelId),
                ReadTimeRecordDao.Properties.Status.eq(0),ReadTimeRecordDao.Properties.Uuid.eq(user.getUuid()))
                .list();
        List<ReadTimeRecord> newList = new ArrayList<>();
        // Keeps only records whose chapter list is non-empty; three status-0 rows with 2, 0 and 5
        // chapters yield two records.
        for(int i = 0;i<list.size();i++){
            if(list.get(i).getChapter().size()>0){
                newList.add(list.get(i));
            }
        }
        return newList;
    }

}
