/*
 * Declares sending a comment with text and an int score for a book, and loading that book's
 * detail, with a view callback for each.
 */
package com.app.bimo.read.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.read.mvp.model.entiy.BookDetailData;
import com.app.bimo.read.mvp.model.entiy.CommentData;

import io.reactivex.Observable;

public interface R_SendCommentContract {
    interface View extends IView {
        void detailDataNotify(BookDetailData data);

        void sendCommentNotify(CommentData data);
    }

    interface Model extends IModel {
        Observable<BaseResult<BookDetailData>> getBookDetail(String bookId);

        /**
         * sendCommentNotify on the View takes the same CommentData type that this call's
         * BaseResult carries.
         */
        Observable<BaseResult<CommentData>> sendComment(String bookId, String text, int score);
    }
}
