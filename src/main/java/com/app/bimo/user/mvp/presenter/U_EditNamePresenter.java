/*
 * Presenter for renaming: sends the new name through the model under a lifecycle-bound loading
 * indicator. On success the string result goes to the view; errors are not handled here.
 */
package com.app.bimo.user.mvp.presenter;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.networklib.RxObservableUtil;
import com.app.bimo.user.mvp.contract.U_EdieNameContract;

public class U_EditNamePresenter extends BasePresenter<U_EdieNameContract.Model, U_EdieNameContract.View> {

    public U_EditNamePresenter(U_EdieNameContract.Model model, U_EdieNameContract.View view) {
        super(model, view);
    }

    public void editUser(String name) {
        RxObservableUtil.subscribe(mModel.editUserName(name),
                bindCustomLoadingLifecycle(true),
                editUserResult -> {
                    mRootView.editSucNotify(editUserResult);
                });
    }
}
