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

/**
 * Comment list screen contract. Model results are BaseResult-wrapped for RxObservableUtil.
 */
public interface R_CommentContract {
    interface View extends IView {
        void detailDataNotify(BookDetailData data);

        void commentsDataNotify(List<CommentData> data);

        void likeNotify(CommentData data);

        void sendReplyNotify(CommentData data);

        void replyDataNotify(CommentData data);
    }

    interface Model extends IModel {
        Observable<BaseResult<BookDetailData>> getBookDetail(String data);

        /**
         * Paged variant. page and type select the slice, while the overload below takes a single
         * string.
         */
        Observable<BaseResult<List<CommentData>>> getCommentList(String bookId, int page, String type);

        Observable<BaseResult<List<CommentData>>> getCommentList(String data);

        Observable<BaseResult<OtherData>> like(String data);

        Observable<BaseResult<OtherData>> sendReply(String commentId, String data);

        /**
         * Adds repliedId to target a specific reply instead of the comment.
         */
        Observable<BaseResult<OtherData>> sendReply(String commentId, String repliedId, String data);

        Observable<BaseResult<List<ReplyData>>> getReplyList(String id);

    }
}
