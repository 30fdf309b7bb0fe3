/*
 * Sends a new comment and loads book detail, passing the arguments unchanged to a ReaderService
 * requested on every call from RetrofitServiceManager under the "com.app.bimo.read" key.
 */
package com.app.bimo.read.mvp.model.model;

import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.read.mvp.contract.R_SendCommentContract;
import com.app.bimo.read.mvp.model.api.service.ReaderService;
import com.app.bimo.read.mvp.model.entiy.BookDetailData;
import com.app.bimo.read.mvp.model.entiy.CommentData;

import io.reactivex.Observable;

public class R_SendCommentModel implements R_SendCommentContract.Model {

    public R_SendCommentModel() {

    }

    /**
     * score is an int forwarded as given. No range check or empty-content check happens here, so
     * the caller must validate both.
     */
    @Override
    public Observable<BaseResult<CommentData>> sendComment(String bookId, String content, int score) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).sendComment(bookId, content, score);
    }

    @Override
    public Observable<BaseResult<BookDetailData>> getBookDetail(String bookId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).getBookDetail(bookId);
    }

    @Override
    public void onDestroy() {

    }
}
