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

/**
 * Model for the reader screen. Like the others, it only forwards to ReaderService and never
 * subscribes.
 */
public class R_ReadModel implements R_ReadContract.Model {

    public R_ReadModel() {

    }


    @Override
    public Observable<BaseResult<BookDetailData>> getBookDetail(String bookId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).getBookDetail(bookId);
    }

    @Override
    public Observable<BaseResult<OtherData>> shareReward(int shareType, String bookId, String chapterId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).shareReward(shareType,bookId,chapterId);
    }

    /**
     * Map form of leaveRead: the entries are forwarded unchanged, so their keys must match what
     * ReaderService expects. The other overload takes six named string arguments instead.
     */
    @Override
    public Observable<BaseResult<Object>> leaveRead(ArrayMap<String, String> params) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).leaveRead(params);
    }

    /**
     * All six values, including the times and the progress, are strings, so any formatting happens
     * in the caller.
     */
    @Override
    public Observable<BaseResult<Object>> leaveRead(String bookId, String chapterId, String beginTime, String endTime, String readProgress, String currentChapterAllWords) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).leaveRead(bookId, chapterId, beginTime, endTime, readProgress, currentChapterAllWords);
    }

    @Override
    public Observable<BaseResult<Object>> dayReadTime(ArrayMap<String, String> params) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).dayReadTime(params);
    }

    @Override
    public Observable<BaseResult<List<ChapterData>>> getChapters(String bookId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).getChapters(bookId);
    }

    /**
     * position is forwarded as a string alongside bookId. The one-argument overload omits it.
     */
    @Override
    public Observable<BaseResult<List<ChapterData>>> getChapters(String bookId, String position) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).getChapters(bookId, position);
    }

    /**
     * buyOneChapter returns a single ChapterData, while buyMoreChapters returns a list.
     */
    @Override
    public Observable<BaseResult<ChapterData>> buyOneChapter(String bookId, String chapterId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).buyOneChapter(bookId, chapterId);
    }

    @Override
    public Observable<BaseResult<List<ChapterData>>> buyMoreChapters(String bookId, String chapterId, int count) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).buyMoreChapters(bookId, chapterId, count);
    }

    @Override
    public Observable<BaseResult<Object>> addToBookrack(String bookId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).addToBookrack(bookId);
    }

    /**
     * No state is held, so there is nothing to release.
     */
    @Override
    public void onDestroy() {

    }
}
