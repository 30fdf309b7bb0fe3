/*
 * Manages font entries through a singleton whose static DAO is set once under the class lock.
 * Fonts are upserted in batches, updated, and deleted singly or all at once. They are looked up by
 * id, by status 3, or as a full list wrapped in an observable.
 */
package com.app.bimo.db.helper;

import com.app.bimo.db.DaoSession;
import com.app.bimo.db.FontTypeData;
import com.app.bimo.db.FontTypeDataDao;

import io.reactivex.Observable;

import java.util.List;

public class FontHelper {
    private static DaoSession daoSession;
    private static FontTypeDataDao fontTypeDataDao;
    private static volatile FontHelper sInstance;

    public static FontHelper getsInstance() {
        if (sInstance == null) {
            synchronized (FontHelper.class) {
                if (sInstance == null) {
                    daoSession = DaoDbHelper.getInstance().getSession();
                    fontTypeDataDao = daoSession.getFontTypeDataDao();
                    sInstance = new FontHelper();
                }
            }
        }
        return sInstance;
    }

    public void saveFonts(List<FontTypeData> typeList) {
        fontTypeDataDao.insertOrReplaceInTx(typeList);
    }

    public void updateFont(FontTypeData data) {
        fontTypeDataDao.update(data);
    }

    public void delFont(FontTypeData data) {
        fontTypeDataDao.delete(data);
    }

    public void delAllFont() {
        fontTypeDataDao.deleteAll();
    }

    /**
     * Returns the row with this id, or null when there is none; unique() expects at most one
     * match.
     */
    public FontTypeData findFontId(String id) {

        return fontTypeDataDao.queryBuilder().where(FontTypeDataDao.Properties.Id.eq(id)).unique() != null ?
                fontTypeDataDao.queryBuilder().where(FontTypeDataDao.Properties.Id.eq(id)).unique() :
                null;
    }

    /**
     * Filters on a status value of exactly 3.
     */
    public List<FontTypeData> findUseFontStatus() {
        return fontTypeDataDao.queryBuilder().where(FontTypeDataDao.Properties.Status.eq(3)).list();
    }

    /**
     * The list is queried when this method is called, not when the observable is subscribed.
     */
    public Observable<List<FontTypeData>> localObservable() {
        return Observable.just(findFonts());
    }


    private List<FontTypeData> findFonts() {
        return fontTypeDataDao.queryBuilder().list();
    }
}
