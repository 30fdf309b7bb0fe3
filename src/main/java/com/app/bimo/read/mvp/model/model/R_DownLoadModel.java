/*
 * Backs a download screen by passing the chapter list, bulk purchase, discount and book detail
 * requests to a ReaderService, requested on every call from RetrofitServiceManager with the
 * "com.app.bimo.read" key. Each method returns the service Observable directly and leaves
 * subscription and error handling to the caller. No fields are shared between the calls.
 */
package com.app.bimo.read.mvp.model.model;

import com.app.bimo.db.ChapterData;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.read.mvp.contract.R_DownLoadContract;
import com.app.bimo.read.mvp.model.api.service.ReaderService;
import com.app.bimo.read.mvp.model.entiy.BookDetailData;
import com.app.bimo.read.mvp.model.entiy.DiscountsResult;

import io.reactivex.Observable;

import java.util.List;

public class R_DownLoadModel implements R_DownLoadContract.Model {

    public R_DownLoadModel() {

    }

    /**
     * Only bookId is sent. The list that comes back is whatever the service returns, with no
     * filtering here.
     */
    @Override
    public Observable<BaseResult<List<ChapterData>>> getChapters(String bookId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).getChapters(bookId);
    }

    /**
     * isDownload is passed through as given. No value is rejected here.
     */
    @Override
    public Observable<BaseResult<List<ChapterData>>> buyMoreChapters(String bookId, String chapterIds, int isDownload) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).buyMoreChapters(bookId, chapterIds, isDownload);
    }

    /**
     * No argument is passed, and the call is forwarded with nothing added.
     */
    @Override
    public Observable<BaseResult<DiscountsResult>> getBuyDiscounts() {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).getBuyDiscounts();
    }

    @Override
    public Observable<BaseResult<BookDetailData>> getBookDetail(String bookId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).getBookDetail(bookId);
    }

    /**
     * Empty, because the model has nothing to free.
     */
    @Override
    public void onDestroy() {

    }
}
