/*
 * Checks a book comment's length and sends it with its star count, and fetches book details,
 * passing each server result to the view.
 */
package com.app.bimo.read.mvp.presenter;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.networklib.RxObservableUtil;
import com.app.bimo.read.mvp.contract.R_SendCommentContract;

public class R_SendCommentPresenter  extends BasePresenter<R_SendCommentContract.Model, R_SendCommentContract.View> {
    public R_SendCommentPresenter(R_SendCommentContract.Model model, R_SendCommentContract.View rootView) {
        super(model, rootView);
    }

    /**
     * Text that is empty, under 5 characters or over 500 characters is rejected with a message
     * before any request is made. Length is String.length in UTF-16 units, so "good" (4) fails and
     * the empty check comes first.
     */
    public void sendComment(String novelid,String content,int starNum){
        if (DataUtil.isEmpty(content)){
            mRootView.showMessage("您的评论太简短啦~");
            return;
        }
        if (content.length()<5){
            mRootView.showMessage("您的评论太简短啦~");
            return;
        }
        if(content.length()>500){
            mRootView.showMessage("您的评论太长啦，限500字哦~");
            return;
        }
        RxObservableUtil.subscribe(mModel.sendComment(novelid,content,starNum), bindCustomLoadingLifecycle(true), (data) -> {
            mRootView.sendCommentNotify(data);
        });
    }
    /**
     * 获取书详情
     */
    public void getBookDetail(String novelid) {
        RxObservableUtil.subscribe(mModel.getBookDetail(novelid),
                bindCustomLoadingLifecycle(true), (data) -> mRootView.detailDataNotify(data));
    }
}
