/*
 * Declares the book detail screen's view callbacks and its data calls. Each Model call returns an
 * Observable of BaseResult, the shape that RxObservableUtil.subscribe and compose unwrap. Several
 * payload types match a View method, such as BookDetailData for detailDataNotify and Object for
 * addToBookrackNotify.
 */
package com.app.bimo.read.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.read.mvp.model.entiy.BookDetailData;
import com.app.bimo.read.mvp.model.entiy.CommentData;
import com.app.bimo.read.mvp.model.entiy.OtherData;
import com.app.bimo.read.mvp.model.entiy.RecommendBookData;
import com.app.bimo.read.mvp.model.entiy.ReplyData;

import io.reactivex.Observable;

import java.util.List;

public interface R_BookDetailContract {
    interface View extends IView {
        void likeNotify(CommentData data);

        void shareSuccessNotify(OtherData data);

        void sendReplyNotify(CommentData data);

        /**
         * Takes a CommentData, not the List<ReplyData> that getReplyList returns.
         */
        void replyDataNotify(CommentData data);

        /**
         * Takes no argument, so an empty comment list is signalled apart from commentsDataNotify.
         */
        void commentEmpty();

        void detailDataNotify(BookDetailData data);

        void commentsDataNotify(List<CommentData> data);

        void recommendBooksNotify(RecommendBookData data);

        void addToBookrackNotify(Object data);
    }


    interface Model extends IModel {
        /**
         * like and both sendReply overloads return OtherData, while likeNotify and sendReplyNotify
         * on the View take a CommentData.
         */
        Observable<BaseResult<OtherData>> like(String commentId);

        /**
         * Reply to a comment itself. The overload below also takes replyId to target an existing
         * reply.
         */
        Observable<BaseResult<OtherData>> sendReply(String commentId, String content);

        Observable<BaseResult<OtherData>> sendReply(String commentId, String content, String replyId);

        Observable<BaseResult<List<ReplyData>>> getReplyList(String commentId);

        Observable<BaseResult<List<CommentData>>> getCommentList(String bookId);

        Observable<BaseResult<BookDetailData>> getBookDetail(String bookId);

        Observable<BaseResult<RecommendBookData>> getRecommendBookData(String bookId);

        Observable<BaseResult<OtherData>> shareReward(int shareType, String shareTime, String sign);

        Observable<BaseResult<Object>> addToBookrack(String bookId);
    }
}
