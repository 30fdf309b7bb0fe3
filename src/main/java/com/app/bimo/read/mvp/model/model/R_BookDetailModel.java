/*
 * Supplies the book detail screen's data calls by passing each argument unchanged to a
 * ReaderService, requested on every call from RetrofitServiceManager with the same
 * "com.app.bimo.read" key. Each method returns the service's Observable of BaseResult without
 * subscribing to it, mapping it or catching errors, so threading, subscription and failure
 * handling fall to whoever subscribes. The class has no fields, so its calls share no state here
 * and can come in any order.
 */
package com.app.bimo.read.mvp.model.model;

import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.read.mvp.contract.R_BookDetailContract;
import com.app.bimo.read.mvp.model.api.service.ReaderService;
import com.app.bimo.read.mvp.model.entiy.BookDetailData;
import com.app.bimo.read.mvp.model.entiy.CommentData;
import com.app.bimo.read.mvp.model.entiy.OtherData;
import com.app.bimo.read.mvp.model.entiy.RecommendBookData;
import com.app.bimo.read.mvp.model.entiy.ReplyData;

import io.reactivex.Observable;

import java.util.List;

public class R_BookDetailModel implements R_BookDetailContract.Model {

    public R_BookDetailModel() {

    }

    @Override
    public Observable<BaseResult<BookDetailData>> getBookDetail(String bookId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).getBookDetail(bookId);
    }

    @Override
    public Observable<BaseResult<List<CommentData>>> getCommentList(String bookId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).getCommentList(bookId);
    }

    @Override
    public Observable<BaseResult<List<ReplyData>>> getReplyList(String commentId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).getReplyList(commentId);
    }

    /**
     * The two-argument form sends no replyId to the service. The three-argument overload below
     * adds one.
     */
    @Override
    public Observable<BaseResult<OtherData>> sendReply(String commentId, String content) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).sendReply(commentId, content);
    }

    /**
     * This overload forwards replyId as a third argument. Java picks between the two sendReply
     * forms at compile time by the number of arguments.
     */
    @Override
    public Observable<BaseResult<OtherData>> sendReply(String commentId, String content, String replyId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).sendReply(commentId, content, replyId);
    }

    @Override
    public Observable<BaseResult<OtherData>> like(String commentId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).like(commentId);
    }

    @Override
    public Observable<BaseResult<RecommendBookData>> getRecommendBookData(String bookId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).getRecommendBookData(bookId);
    }

    @Override
    public Observable<BaseResult<Object>> addToBookrack(String bookId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).addToBookrack(bookId);
    }

    /**
     * shareType, shareTime and sign are passed through untouched, so the caller must do any
     * signing or time formatting first.
     */
    @Override
    public Observable<BaseResult<OtherData>> shareReward(int shareType, String shareTime, String sign) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).shareReward(shareType,shareTime,sign);
    }
    /**
     * Empty because the model keeps nothing that needs releasing.
     */
    @Override
    public void onDestroy() {

    }
}
