/*
 * Declares the comment screen: book detail, comment lists with or without paging, likes, replies
 * and reply lists. The Model returns BaseResult-wrapped observables in the shape RxObservableUtil
 * unwraps. The View receives book detail, comment lists and single CommentData updates.
 */
package com.app.bimo.read.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.read.mvp.model.entiy.BookDetailData;
import com.app.bimo.read.mvp.model.entiy.CommentData;
import com.app.bimo.read.mvp.model.entiy.OtherData;
import com.app.bimo.read.mvp.model.entiy.ReplyData;

import io.reactivex.Observable;

import java.util.List;

public interface R_CommentContract {
    interface View extends IView {
        void detailDataNotify(BookDetailData data);

        void commentsDataNotify(List<CommentData> data);

        /**
         * likeNotify, sendReplyNotify and replyDataNotify all take a CommentData. like and
         * sendReply return OtherData, and getReplyList returns List<ReplyData>.
         */
        void likeNotify(CommentData data);

        void sendReplyNotify(CommentData data);

        void replyDataNotify(CommentData data);
    }

    interface Model extends IModel {
        Observable<BaseResult<BookDetailData>> getBookDetail(String bookId);

        /**
         * Paged variant. pageSize and lastId select the slice, while the overload below takes only
         * the book id.
         */
        Observable<BaseResult<List<CommentData>>> getCommentList(String bookId, int pageSize, String lastId);

        Observable<BaseResult<List<CommentData>>> getCommentList(String bookId);

        Observable<BaseResult<OtherData>> like(String commentId);

        Observable<BaseResult<OtherData>> sendReply(String commentId, String content);

        /**
         * Adds replyId to target a specific reply instead of the comment.
         */
        Observable<BaseResult<OtherData>> sendReply(String commentId, String content, String replyId);

        Observable<BaseResult<List<ReplyData>>> getReplyList(String commentId);

    }
}
