/*
 * Backs the full comment list page. It loads the book detail, pages through comments, fetches
 * replies, likes comments and sends replies, each through an RxObservableUtil subscription whose
 * result goes to a view notify method. Reply and like results update the given CommentData in
 * place before the view is told. Here the comment list is passed on untrimmed, and reply text is
 * checked only against a minimum length.
 */
package com.app.bimo.read.mvp.presenter;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.commonui.view.CommentListTextView;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.RxObservableUtil;
import com.app.bimo.read.mvp.contract.R_CommentContract;
import com.app.bimo.read.mvp.model.entiy.CommentData;
import com.app.bimo.read.mvp.model.entiy.ReplyData;

public class R_CommentPresenter extends BasePresenter<R_CommentContract.Model, R_CommentContract.View> {
    public R_CommentPresenter(R_CommentContract.Model model, R_CommentContract.View rootView) {
        super(model, rootView);
    }

    public void getBookDetail(String bookId) {
        // The empty error handler leaves the view untouched when the detail request fails.
        RxObservableUtil.subscribe(mModel.getBookDetail(bookId), bindCustomLoadingLifecycle(false), data -> mRootView.detailDataNotify(data), e -> {
        });
    }

    public void getCommentList(String bookId, int pageSize, String lastID) {
        // An empty lastID loads the first page through the bookId-only call, which ignores
        // pageSize. Otherwise the request asks for pageSize comments after lastID.
        if (DataUtil.isEmpty(lastID)) {
            RxObservableUtil.subscribe(mModel.getCommentList(bookId), bindCustomLifecycle(false), list -> mRootView.commentsDataNotify(list));
        } else {
            RxObservableUtil.subscribe(mModel.getCommentList(bookId, pageSize, lastID), bindCustomLifecycle(), list -> mRootView.commentsDataNotify(list));
        }
    }

    public void getReplyList(CommentData data) {
        RxObservableUtil.subscribe(mModel.getReplyList(data.getCommentid()), bindCustomLoadingLifecycle(true), list -> {
            // Clearing first replaces the cached replies with the fetched list rather than
            // appending to it.
            data.getReplyList().clear();
            data.getReplyList().addAll(list);
            mRootView.replyDataNotify(data);
        });
    }

    public void like(CommentData data) {
        RxObservableUtil.subscribe(mModel.like(data.getCommentid()), bindCustomLoadingLifecycle(true), response -> {
            // The like count is taken from the response, and the liked flag is set to 1 locally.
            data.setLaudNum(response.getLaudNum());
            data.setHadLaud(1);
            mRootView.likeNotify(data);
        });
    }

    /**
     * Text that is empty or shorter than 5 characters shows a too-short message and sends nothing.
     * An empty target ID replies to the comment itself; otherwise the reply targets that ID and
     * stores its nickname.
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
        if (DataUtil.isEmpty(info.getID())) {
            RxObservableUtil.subscribe(mModel.sendReply(info.getCommentid(), content), bindCustomLoadingLifecycle(true), response -> {
                ReplyData replyData = new ReplyData(response.getReplyid(), user.getNickname(), "", content);
                // Index 0 puts the new reply first, and the count grows by one locally without a
                // reload.
                data.getReplyList().add(0, replyData);
                data.setReplyNum(data.getReplyNum() + 1);
                mRootView.sendReplyNotify(data);
            });
        } else {
            RxObservableUtil.subscribe(mModel.sendReply(info.getCommentid(), content, info.getID()), bindCustomLoadingLifecycle(true), response -> {
                ReplyData replyData = new ReplyData(response.getReplyid(), user.getNickname(), info.getNickname(), content);
                data.getReplyList().add(0, replyData);
                data.setReplyNum(data.getReplyNum() + 1);
                mRootView.sendReplyNotify(data);
            });
        }
    }
}
