/*
 * Groups the reader screen's network calls: book detail, share reward, the leaveRead and
 * dayReadTime reports, chapter lists and chapter purchases. Every method passes its arguments
 * untouched to a ReaderService requested on each call from RetrofitServiceManager with the
 * "com.app.bimo.read" key, then returns that service's Observable. Nothing is subscribed, cached
 * or retried here, and the class has no fields. Any order between the calls is therefore up to the
 * caller.
 */
package com.app.bimo.read.mvp.model.model;

import androidx.collection.ArrayMap;

import com.app.bimo.db.ChapterData;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.read.mvp.contract.R_ReadContract;
import com.app.bimo.read.mvp.model.api.service.ReaderService;
import com.app.bimo.read.mvp.model.entiy.BookDetailData;
import com.app.bimo.read.mvp.model.entiy.OtherData;

import io.reactivex.Observable;

import java.util.List;

public class R_ReadModel implements R_ReadContract.Model {

    public R_ReadModel() {

    }


    @Override
    public Observable<BaseResult<BookDetailData>> getBookDetail(String bookId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).getBookDetail(bookId);
    }

    /**
     * Forwards the same three values as the book detail model's shareReward, so sign must already
     * be computed when this is called.
     */
    @Override
    public Observable<BaseResult<OtherData>> shareReward(int shareType, String shareTime, String sign) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).shareReward(shareType,shareTime,sign);
    }

    /**
     * In the map form the caller builds the parameter map, and its keys and values are sent as
     * given. This model adds no entries. The overload below takes separate strings instead.
     */
    @Override
    public Observable<BaseResult<Object>> leaveRead(ArrayMap<String, String> params) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).leaveRead(params);
    }

    /**
     * All six values, including the times, are strings, so any formatting happens in the
     * caller.
     */
    @Override
    public Observable<BaseResult<Object>> leaveRead(String bookId, String chapterIds, String lastReadChapterId, String lastReadTime, String readTime, String sign) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).leaveRead(bookId, chapterIds, lastReadChapterId, lastReadTime, readTime, sign);
    }

    /**
     * As with the map form of leaveRead, params are forwarded unchanged, so every entry the
     * request needs must already be in the map.
     */
    @Override
    public Observable<BaseResult<Object>> dayReadTime(ArrayMap<String, String> params) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).dayReadTime(params);
    }

    @Override
    public Observable<BaseResult<List<ChapterData>>> getChapters(String bookId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).getChapters(bookId);
    }

    /**
     * chapterIds is forwarded as a string alongside bookId. The one-argument overload omits it.
     */
    @Override
    public Observable<BaseResult<List<ChapterData>>> getChapters(String bookId, String chapterIds) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).getChapters(bookId, chapterIds);
    }

    /**
     * This single-chapter purchase returns one ChapterData. buyMoreChapters below takes a
     * chapterIds string and an isDownload int and returns a list.
     */
    @Override
    public Observable<BaseResult<ChapterData>> buyOneChapter(String bookId, String chapterId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).buyOneChapter(bookId, chapterId);
    }

    @Override
    public Observable<BaseResult<List<ChapterData>>> buyMoreChapters(String bookId, String chapterIds, int isDownload) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).buyMoreChapters(bookId, chapterIds, isDownload);
    }

    @Override
    public Observable<BaseResult<Object>> addToBookrack(String bookId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).addToBookrack(bookId);
    }

    @Override
    public void onDestroy() {

    }
}
