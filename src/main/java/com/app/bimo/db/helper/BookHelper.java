/*
 * Stores books in one table where each row carries three flags (bookshelf, download and read
 * record), each set to 1 or 0. Save methods set a flag and upsert. Remove methods clear a flag and
 * delete a row only once all three flags are 0; otherwise they rewrite it. Queries filter by user
 * id plus a flag, and the observable methods wrap those queries, returning an empty list when the
 * user id is empty.
 */
package com.app.bimo.db.helper;

import com.app.bimo.base.util.DataUtil;
import com.app.bimo.db.BookData;
import com.app.bimo.db.BookDataDao;
import com.app.bimo.db.DaoSession;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class BookHelper {
    private static DaoSession daoSession;
    private static BookDataDao bookDataDao;
    private static volatile BookHelper sInstance;

    public static BookHelper getsInstance() {
        if (sInstance == null) {
            synchronized (BookHelper.class) {
                if (sInstance == null) {
                    daoSession = DaoDbHelper.getInstance().getSession();
                    bookDataDao = daoSession.getBookDataDao();
                    sInstance = new BookHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * The upsert stores the row entirely from data, so its download and read-record flags are
     * whatever this object already carries.
     */
    public void saveBookToBookRack(BookData data) {
        data.setInBookself(1);
        bookDataDao.insertOrReplace(data);
    }

    public void saveBookToDownLoad(List<BookData> list) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setInDownLoad(1);
        }
        bookDataDao.insertOrReplaceInTx(list);
    }

    /**
     * Unlike the list overload, this one upserts without setting the download flag.
     */
    public void saveBookToDownLoad(BookData data) {
        bookDataDao.insertOrReplaceInTx(data);
    }

    public void saveBookReadRecord(BookData data) {
        data.setInReadRecord(1);
        bookDataDao.insertOrReplace(data);
    }

    public void saveBooksToBookRack(List<BookData> list) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setInBookself(1);
        }
        bookDataDao.insertOrReplaceInTx(list);
    }

    /**
     * Mutates the caller's list: entries that still have another flag set are moved into
     * updateList, and i-- keeps the element shifted into slot i from being skipped. Only rows to
     * delete are left. Example: for [A on shelf only, B on shelf and downloaded], A ends with all
     * flags 0 and is deleted, while B keeps download=1 and is rewritten.
     */
    public void delBooksToBookrack(List<BookData> list) {

        List<BookData> updateList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            BookData data = list.get(i);
            data.setInBookself(0);
            if (!isNeedCleal(list.get(i))) {
                list.remove(data);
                updateList.add(data);
                i--;
            }
        }
        if (list.size() > 0) {
            bookDataDao.deleteInTx(list);
        }

        if (updateList.size() > 0) {
            bookDataDao.insertOrReplaceInTx(updateList);
        }
    }

    /**
     * Same split as delBooksToBookrack but clearing the download flag; the list again ends holding
     * only the deleted rows.
     */
    public void delBooksToDownLoad(List<BookData> list) {
        List<BookData> updateList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            BookData data = list.get(i);
            data.setInDownLoad(0);
            if (!isNeedCleal(list.get(i))) {
                list.remove(data);
                updateList.add(data);
                i--;
            }
        }
        if (list.size() > 0) {
            bookDataDao.deleteInTx(list);
        }
        if (updateList.size() > 0) {
            bookDataDao.insertOrReplaceInTx(updateList);
        }

    }

    /**
     * True only when none of the three flags is set, meaning the row no longer belongs to any
     * list.
     */
    private boolean isNeedCleal(BookData data) {
        return data.getInBookself() == 0 && data.getInDownLoad() == 0 && data.getInReadRecord() == 0;
    }

    public List<BookData> findBookByNovelId(String novelId) {
        return bookDataDao.queryBuilder().where(BookDataDao.Properties.Novelid.eq(novelId)).list();
    }

    /**
     * An empty user id returns null without querying; unique() expects at most one matching row.
     */
    public BookData findBookByUserIdAndNovelId(String uuid, String novelId) {
        if(DataUtil.isEmpty(uuid)){
            return null;
        }
        return bookDataDao.queryBuilder().where(BookDataDao.Properties.Uuid.eq(uuid)
                , BookDataDao.Properties.Novelid.eq(novelId)).unique();
    }

    public List<BookData> findBookrackBooks(String uuid) {
        return bookDataDao.queryBuilder().where(BookDataDao.Properties.Uuid.eq(uuid), BookDataDao.Properties.InBookself.eq(1)).list();
    }

    public List<BookData> findMineDownLoadBooks(String uuid) {
        return bookDataDao.queryBuilder().where(BookDataDao.Properties.Uuid.eq(uuid), BookDataDao.Properties.InDownLoad.eq(1)).list();
    }

    public BookData findReadRecordBooks(String uuid, String novelId) {
        return bookDataDao.queryBuilder().where(BookDataDao.Properties.Uuid.eq(uuid), BookDataDao.Properties.InReadRecord.eq(1)
                , BookDataDao.Properties.Novelid.eq(novelId)).unique();
    }

    /**
     * The bookshelf query runs when this method is called, and its result is emitted once.
     */
    public Observable<List<BookData>> localObservable(String uuid) {
        if(DataUtil.isEmpty(uuid)){
            return Observable.just(new ArrayList<>());
        }
        return Observable.just(findBookrackBooks(uuid));
    }

    public Observable<List<BookData>> localDownLoadObservable(String uuid) {
        if(DataUtil.isEmpty(uuid)){
            return Observable.just(new ArrayList<>());
        }
        return Observable.just(findMineDownLoadBooks(uuid));
    }

    public List<BookData> findAllBooks() {
        return bookDataDao.queryBuilder().list();
    }
}
