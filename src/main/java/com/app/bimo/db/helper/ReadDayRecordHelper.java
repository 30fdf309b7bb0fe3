/*
 * Stores reading-session records with a creation time, end time and status, tied to the signed-in
 * user found through UserHelper. Records are saved, updated in place, given a new status in
 * batches, and pruned when they have status 2 and ended before a given time. Queries return the
 * user's status-0 records created before the start of today, oldest first, and the sum of this
 * week's session lengths. Both return an empty list or zero when no user is stored.
 */
package com.app.bimo.db.helper;

import com.app.bimo.base.util.TimeUnit;
import com.app.bimo.db.DaoSession;
import com.app.bimo.db.ReadDayRecord;
import com.app.bimo.db.ReadDayRecordDao;
import com.app.bimo.db.UserData;

import java.util.ArrayList;
import java.util.List;

public class ReadDayRecordHelper {
    private static DaoSession daoSession;
    private static ReadDayRecordDao recordDao;
    private static volatile ReadDayRecordHelper sInstance;

    public static ReadDayRecordHelper getsInstance() {
        if (sInstance == null) {
            synchronized (UserHelper.class) {
                if (sInstance == null) {
                    daoSession = DaoDbHelper.getInstance().getSession();
                    recordDao = daoSession.getReadDayRecordDao();
                    sInstance = new ReadDayRecordHelper();
                }
            }
        }
        return sInstance;
    }
    /**
     * Detaching drops the saved object from the DAO's identity cache, so later queries return
     * fresh instances rather than this one.
     */
    public void saveRead(ReadDayRecord recordData) {
        recordDao.insertOrReplace(recordData);
        recordDao.detach(recordData);
    }

    public void updateRead(ReadDayRecord recordData) {
        recordDao.update(recordData);
    }
    public void removeRecord() {
        recordDao.deleteAll();
    }
    /**
     * Deletes only records with status 2 whose end time is below time.
     */
    public void removeUsdRecord(long time) {
        List<ReadDayRecord> list = recordDao.queryBuilder().where(ReadDayRecordDao.Properties.Status.eq(2),
                ReadDayRecordDao.Properties.EndTime.lt(time)).list();
        recordDao.deleteInTx(list);
    }

    /**
     * Sets the same status on every record in memory, then writes them all in one transaction.
     */
    public void changeRecordStatus(int status, List<ReadDayRecord> list) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setStatus(status);
        }
        recordDao.updateInTx(list);
    }
    public List<ReadDayRecord> findUnUseRecord() {
        UserData user = UserHelper.getsInstance().findUser();
        if (user == null) {
            return new ArrayList<>();
        }
        return recordDao.queryBuilder().where(ReadDayRecordDao.Properties.Uuid.eq(user.getUuid()),
                ReadDayRecordDao.Properties.CreatTime.lt(TimeUnit.getTimesmorning()),
                ReadDayRecordDao.Properties.Status.eq(0)).orderAsc(ReadDayRecordDao.Properties.CreatTime).list();
    }

    private List<ReadDayRecord> getThisWeekRecords() {
        UserData user = UserHelper.getsInstance().findUser();
        if (user == null) {
            return new ArrayList<>();
        }
        return  recordDao.queryBuilder().where(ReadDayRecordDao.Properties.Uuid.eq(user.getUuid()),
                ReadDayRecordDao.Properties.CreatTime.gt(TimeUnit.getWeekStartTime())).list();
    }

    /**
     * 获取本周阅读总时长
     */
    public long findWeekTime() {
        // Sums endTime minus creatTime over records created after the week start. For example,
        // spans from 400 to 1000 and from 2000 to 2500 give 600 + 500 = 1100, in the units the
        // times are stored in.
        List<ReadDayRecord> list = getThisWeekRecords();
        if (list.size() == 0) {
            return 0;
        }
        long time = 0;
        for (int i = 0; i < list.size(); i++) {
            ReadDayRecord record = list.get(i);
            time += (record.getEndTime() - record.getCreatTime());
        }
        return time;
    }
}
