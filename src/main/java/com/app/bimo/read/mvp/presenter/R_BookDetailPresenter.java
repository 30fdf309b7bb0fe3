/*
 * Drives the book detail page. Each method starts a model request through RxObservableUtil, bound
 * to the presenter's lifecycle, and passes the result to the view through a matching notify call.
 * Comment, reply and like methods change the passed CommentData in place before notifying, so the
 * view gets back the same object it supplied. Reply text is length-checked before any request is
 * sent. The bottom button label comes from the local read-record store rather than from the
 * network.
 */
package com.app.bimo.read.mvp.presenter;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.commonui.view.CommentListTextView;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.BookHelper;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.RxObservableUtil;
import com.app.bimo.read.mvp.contract.R_BookDetailContract;
import com.app.bimo.read.mvp.model.entiy.BookDetailData;
import com.app.bimo.read.mvp.model.entiy.CommentData;
import com.app.bimo.read.mvp.model.entiy.ReplyData;

public class R_BookDetailPresenter extends BasePresenter<R_BookDetailContract.Model, R_BookDetailContract.View> {
    public R_BookDetailPresenter(R_BookDetailContract.Model model, R_BookDetailContract.View rootView) {
        super(model, rootView);
    }

    public void getBookDetail(String bookId) {
        // The loading dialog is hidden only on success, and the page's loading state gives way to
        // the detail. Null detail data shows the empty state instead of the detail view.
        RxObservableUtil.subscribe(mModel.getBookDetail(bookId), bindCustomLifecycle(true), data -> {
            mRootView.hideDialogLoading();
            mRootView.hideLoading();
            if (data == null) {
                mRootView.showEmpty();
            } else {
                mRootView.detailDataNotify(data);
            }
        }, e -> {
            // Only error code 1003 shows the error view; any other code falls back to the empty
            // state.
            if (e.getCode() == 1003) {
                mRootView.showError();
            } else {
                mRootView.showEmpty();
            }
        });
    }

    public void addToBookrack(String bookId) {
        // Whatever the request returns is passed straight to the view without inspection.
        RxObservableUtil.subscribe(mModel.addToBookrack(bookId), bindCustomLoadingLifecycle(true), o -> mRootView.addToBookrackNotify(o));
    }

    public void getCommentList(String bookId) {
        RxObservableUtil.subscribe(mModel.getCommentList(bookId), bindCustomLifecycle(false), list -> {
            // The page shows at most five comments. An empty list shows the comment empty state, a
            // list of 8 is cut to its first 5 through subList, and a list of 5 or fewer goes
            // through unchanged. A request error also shows the comment empty state.
            if (list.size() == 0) {
                mRootView.commentEmpty();
            } else if (list.size() > 5) {
                mRootView.commentsDataNotify(list.subList(0, 5));
            } else {
                mRootView.commentsDataNotify(list);
            }
        }, e -> mRootView.commentEmpty());
    }

    public void getReplyList(CommentData data) {
        RxObservableUtil.subscribe(mModel.getReplyList(data.getCommentid()), bindCustomLoadingLifecycle(true), list -> {
            // Clearing before adding replaces the comment's cached replies with the fetched ones
            // instead of appending duplicates.
            data.getReplyList().clear();
            data.getReplyList().addAll(list);
            mRootView.replyDataNotify(data);
        });
    }

    public void like(CommentData data) {
        RxObservableUtil.subscribe(mModel.like(data.getCommentid()), bindCustomLoadingLifecycle(true), response -> {
            // The like count comes from the server response, while the liked flag is set to 1
            // locally.
            data.setLaudNum(response.getLaudNum());
            data.setHadLaud(1);
            mRootView.likeNotify(data);
        });
    }

    public void getRecommendBookData(String bookId) {
        RxObservableUtil.subscribe(mModel.getRecommendBookData(bookId), bindCustomLifecycle(), data -> mRootView.recommendBooksNotify(data));
    }


    /**
     * Validation runs before any request. Empty text or text under 5 characters is too short, and
     * text over 500 characters is too long; each case shows a message and returns early. An empty
     * target ID sends the reply to the comment itself. Otherwise the reply targets that ID and
     * records the target's nickname.
     */
    public void sendReply(final CommentData data, final CommentListTextView.CommentInfo info, String content) {
        final UserData user = UserHelper.getsInstance().findUser();
        if (DataUtil.isEmpty(content)) {
            mRootView.showMessage("您的评论太简短啦~");
            return;
        }
        if (content.length() < 5) {
            mRootView.showMessage("您的评论太简短啦~");
            return;
        }
        if (content.length() > 500) {
            mRootView.showMessage("您的评论太长啦，限500字哦~");
            return;
        }
        if (DataUtil.isEmpty(info.getID())) {
            RxObservableUtil.subscribe(mModel.sendReply(info.getCommentid(), content), bindCustomLoadingLifecycle(true), response -> {
                ReplyData replyData = new ReplyData(response.getReplyid(), user.getNickname(), "", content);
                // Inserting at index 0 puts the new reply first, and the reply count grows by one
                // locally instead of the list being reloaded.
                data.getReplyList().add(0, replyData);
                data.setReplyNum(data.getReplyNum() + 1);
                mRootView.sendReplyNotify(data);
            });
        } else {
            RxObservableUtil.subscribe(mModel.sendReply(info.getCommentid(), content, info.getID()), bindCustomLoadingLifecycle(true), response -> {
                // Here the replied-to nickname fills the third ReplyData argument, which the
                // direct reply leaves as an empty string.
                ReplyData replyData = new ReplyData(response.getReplyid(), user.getNickname(), info.getNickname(), content);
                data.getReplyList().add(0, replyData);
                data.setReplyNum(data.getReplyNum() + 1);
                mRootView.sendReplyNotify(data);
            });
        }
    }

    /**
     * Returns the start-reading label when the detail is null or when no read record exists for
     * the current user and this novel id. Returns the continue-reading label when a record exists.
     */
    public String getBottomStr(BookDetailData data) {
        if (data == null) {
            return "开始阅读";
        }
        UserData user = UserHelper.getsInstance().findUser();
        if (BookHelper.getsInstance().findReadRecordBooks(user.getUuid(), data.getNovelid()) == null) {
            return "开始阅读";
        } else {
            return "继续阅读";
        }
    }
}
