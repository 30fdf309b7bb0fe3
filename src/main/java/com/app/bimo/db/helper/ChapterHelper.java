/*
 * Reads and writes chapter content, per-user chapter read and download markers, and per-book
 * reading positions through one shared session. Chapter writes and record updates are queued on a
 * new async session on each call, so they complete after the method returns. The queries run
 * synchronously on the caller's thread. Chapter lists come back sorted by chapter number, and the
 * observable variants wrap those queries.
 */
package com.app.bimo.db.helper;

import com.app.bimo.db.BookRecord;
import com.app.bimo.db.BookRecordDao;
import com.app.bimo.db.ChapterData;
import com.app.bimo.db.ChapterDataDao;
import com.app.bimo.db.ChapterRecord;
import com.app.bimo.db.ChapterRecordDao;
import com.app.bimo.db.DaoSession;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class ChapterHelper {
    private ChapterDataDao mChapterDao;
    private ChapterRecordDao mChapterRecordDao;
    private DaoSession mSession;
    private static volatile ChapterHelper sInstance;

    public static ChapterHelper getInstance() {
        if (sInstance == null) {
            synchronized (ChapterHelper.class) {
                if (sInstance == null) {
                    sInstance = new ChapterHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * The session comes from DaoDbHelper, so that helper must be initialised before the first
     * getInstance call.
     */
    private ChapterHelper() {
        mSession = DaoDbHelper.getInstance().getSession();
        mChapterDao = mSession.getChapterDataDao();
        mChapterRecordDao = mSession.getChapterRecordDao();
    }

    /**
     * 使用异步会话批量插入章节
     */
    public void saveBookChaptersWithAsync(List<ChapterData> list) {
        // runInTx queues the upsert on a background async session, so callers cannot assume the
        // rows exist when this returns.
        mSession.startAsyncSession().runInTx(() -> mChapterDao.insertOrReplaceInTx(list));
    }

    public void saveBookChaptersWithAsync(ChapterData chapterData) {
        mSession.startAsyncSession().runInTx(() -> mChapterDao.insertOrReplaceInTx(chapterData));
    }

    List<ChapterData> getBookChapters(String novelId) {
        return mChapterDao.queryBuilder()
                .where(ChapterDataDao.Properties.Novelid.eq(novelId))
                .orderAsc(ChapterDataDao.Properties.ChapterNumber).list();
    }

    /**
     * chapterids is a comma-separated id list: "a,b" becomes the filter Chapterid in (a, b) within
     * the given novel, still ordered by chapter number.
     */
    List<ChapterData> getBookChapters(String novelId, String chapterids) {
        String[] ids = chapterids.split(",");
        List<String> chapterIdList = new ArrayList<>();
        for (String s : ids) {
            chapterIdList.add(s);
        }
        return mChapterDao.queryBuilder()
                .where(ChapterDataDao.Properties.Novelid.eq(novelId),
                        ChapterDataDao.Properties.Chapterid.in(chapterIdList))
                .orderAsc(ChapterDataDao.Properties.ChapterNumber).list();
    }

    public Observable<List<ChapterData>> localObservable(String novelId) {
        return Observable.just(getBookChapters(novelId));
    }

    /**
     * True when at least one chapter row exists for the novel.
     */
    public boolean isHaveCache(String novelId) {
        long count = mChapterDao.queryBuilder()
                .where(ChapterDataDao.Properties.Novelid.eq(novelId)).count();
        return count != 0;
    }

    public Observable<List<ChapterData>> localObservable(String novelId, String chapterids) {
        return Observable.just(getBookChapters(novelId, chapterids));
    }

    /**
     * Never returns null. With no stored record, a new one is returned for this bookId and uid.
     */
    public BookRecord getBookRecord(String bookId, String uid) {
        BookRecord queryRecord = mSession.getBookRecordDao().queryBuilder()
                .where(BookRecordDao.Properties.BookId.eq(bookId),
                        BookRecordDao.Properties.Uid.eq(uid)).unique();
        if (queryRecord == null) {
            queryRecord = new BookRecord();
            queryRecord.setUid(uid);
            queryRecord.setBookId(bookId);
        }
        return queryRecord;
    }

    /**
     * Upserts by the record's primary key. It pairs with getBookRecord, whose fresh record carries
     * only bookId and uid.
     */
    public void saveBookRecord(BookRecord record) {
        mSession.getBookRecordDao().insertOrReplace(record);
    }

    /**
     * Matches on id, uid and a down flag of 1, so a record saved under another uid does not count.
     */
    public boolean isDown(String id, String uid) {
        return mChapterRecordDao.queryBuilder()
                .where(ChapterRecordDao.Properties.Id.eq(id),
                        ChapterRecordDao.Properties.Uid.eq(uid),
                        ChapterRecordDao.Properties.IsDown.eq(1)).count() != 0;
    }

    public boolean isRead(String id, String uid) {
        return mChapterRecordDao.queryBuilder()
                .where(ChapterRecordDao.Properties.Id.eq(id),
                        ChapterRecordDao.Properties.Uid.eq(uid),
                        ChapterRecordDao.Properties.IsRead.eq(1)).count() != 0;
    }

    /**
     * Each record is looked up by id only. Unknown ids are inserted as passed in. Known ones have
     * only isDown set to 1 on the stored row and are updated, leaving their other stored fields as
     * they were. Both batches run inside the same queued transaction.
     */
    public void updateChapterDown(List<ChapterRecord> records) {
        mSession.startAsyncSession().runInTx(() -> {
            List<ChapterRecord> insertList = new ArrayList<>();
            List<ChapterRecord> updateList = new ArrayList<>();
            for (ChapterRecord record : records) {
                if (mChapterRecordDao.queryBuilder().where(ChapterRecordDao.Properties.Id.eq(record.getId()))
                        .count() == 0) {
                    insertList.add(record);
                } else {
                    ChapterRecord oldRecord = mChapterRecordDao.queryBuilder()
                            .where(ChapterRecordDao.Properties.Id.eq(record.getId())).unique();
                    oldRecord.setIsDown(1);
                    updateList.add(oldRecord);
                }
            }
            mChapterRecordDao.insertInTx(insertList);
            mChapterRecordDao.updateInTx(updateList);
        });
    }

    /**
     * Mirrors updateChapterDown for a single record, but for an existing row it sets isRead to 1
     * instead.
     */
    public void updateChapterRecord(ChapterRecord record) {
        mSession.startAsyncSession().runInTx(() -> {
            if (mChapterRecordDao.queryBuilder()
                    .where(ChapterRecordDao.Properties.Id.eq(record.getId())).count() == 0) {
                mChapterRecordDao.insert(record);
            } else {
                ChapterRecord oldRecord = mChapterRecordDao.queryBuilder()
                        .where(ChapterRecordDao.Properties.Id.eq(record.getId())).unique();
                oldRecord.setIsRead(1);
                mChapterRecordDao.update(oldRecord);
            }
        });
    }
}
