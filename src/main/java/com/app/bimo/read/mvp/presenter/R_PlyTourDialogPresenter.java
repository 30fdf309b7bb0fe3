/*
 * Presenter for a reward dialog. It loads a book's reward record, sends a reward, and then
 * refetches and stores the user so the view can show the updated user data.
 */
package com.app.bimo.read.mvp.presenter;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.RxObservableUtil;
import com.app.bimo.read.mvp.contract.R_PlyTourDialogContract;

public class R_PlyTourDialogPresenter extends BasePresenter<R_PlyTourDialogContract.Model, R_PlyTourDialogContract.View> {
    public R_PlyTourDialogPresenter(R_PlyTourDialogContract.Model model, R_PlyTourDialogContract.View rootView){
        super(model, rootView);
    }

    public void getrewardRecord(String bookId){
        // Null data shows the empty state, and loading is hidden only when a record arrives.
        RxObservableUtil.subscribe(mModel.getrewardRecord(bookId), bindCustomLifecycle(true), data -> {
            if(data == null){
                mRootView.showEmpty();
            }else{
                mRootView.getRewordRecordNotify(data);
                mRootView.hideLoading();
            }
        });
    }

    public void reward(String bookId, String chapterId, String amount){
        RxObservableUtil.subscribe(mModel.reward(bookId, chapterId, amount), bindCustomLoadingLifecycle(true), rewordResult -> {
            mRootView.rewordNotify(rewordResult);
            // After a successful reward the user is refetched with isReword set to true, so the
            // view receives back rather than userDataNotify.
            getUserInfo(true);
        });
    }

    public void getUserInfo(final boolean isReword){
        RxObservableUtil.subscribe(mModel.getUserInfo(), bindCustomLoadingLifecycle(true), data -> {
            // Any stored user is removed before the fetched one is saved. On error nothing happens
            // and the stored user stays.
            if(UserHelper.getsInstance().findUser() != null){
                UserHelper.getsInstance().removeUser();
            }
            UserHelper.getsInstance().saveUser(data);
            if(isReword){
                mRootView.back(data);
            }else {
                mRootView.userDataNotify(data);
            }
        }, e -> {
        });
    }

}
