/*
 * Gives the comment screen its network calls, each passing its arguments untouched to a
 * ReaderService requested on every call from RetrofitServiceManager under the "com.app.bimo.read"
 * key. Results come back as the service's Observable of BaseResult, with no subscription, mapping
 * or error handling here. No fields are kept, so the methods are independent and need no call
 * order.
 */
package com.app.bimo.read.mvp.model.model;

import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.read.mvp.contract.R_CommentContract;
import com.app.bimo.read.mvp.model.api.service.ReaderService;
import com.app.bimo.read.mvp.model.entiy.BookDetailData;
import com.app.bimo.read.mvp.model.entiy.CommentData;
import com.app.bimo.read.mvp.model.entiy.OtherData;
import com.app.bimo.read.mvp.model.entiy.ReplyData;

import io.reactivex.Observable;

import java.util.List;

public class R_CommentlModel implements R_CommentContract.Model {

    public R_CommentlModel() {

    }

    @Override
    public Observable<BaseResult<BookDetailData>> getBookDetail(String bookId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).getBookDetail(bookId);
    }

    /**
     * Paged form: pageSize and lastId go to the service unchanged. Nothing here checks bounds or
     * null, so callers must supply valid values.
     */
    @Override
    public Observable<BaseResult<List<CommentData>>> getCommentList(String bookId, int pageSize, String lastId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).getCommentList(bookId,pageSize,lastId);
    }

    /**
     * The unpaged form sends only bookId, with no pageSize or lastId, so it reaches a different
     * service overload than the paged form above.
     */
    @Override
    public Observable<BaseResult<List<CommentData>>> getCommentList(String bookId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).getCommentList(bookId);
    }

    @Override
    public Observable<BaseResult<List<ReplyData>>> getReplyList(String commentId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).getReplyList(commentId);
    }

    @Override
    public Observable<BaseResult<OtherData>> sendReply(String commentId, String content) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).sendReply(commentId, content);
    }

    /**
     * This form adds replyId to the two-argument form above. commentId and content are passed the
     * same way in both.
     */
    @Override
    public Observable<BaseResult<OtherData>> sendReply(String commentId, String content, String replyId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).sendReply(commentId, content, replyId);
    }

    /**
     * Sends the like request for commentId. The returned Observable carries the service's
     * OtherData result as it is.
     */
    @Override
    public Observable<BaseResult<OtherData>> like(String commentId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).like(commentId);
    }

    /**
     * Nothing to release, since the model holds no fields or subscriptions.
     */
    @Override
    public void onDestroy() {

    }
}
