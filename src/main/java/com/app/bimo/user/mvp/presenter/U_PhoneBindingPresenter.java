/*
 * Presenter for phone binding: requests a verification code, then submits the phone with that
 * code. When the bind succeeds, the stored user's mobile number is updated in memory.
 */
package com.app.bimo.user.mvp.presenter;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.RxObservableUtil;
import com.app.bimo.user.mvp.contract.U_PhoneBindingContract;

public class U_PhoneBindingPresenter extends BasePresenter<U_PhoneBindingContract.Model, U_PhoneBindingContract.View> {

    public U_PhoneBindingPresenter(U_PhoneBindingContract.Model model, U_PhoneBindingContract.View view) {
        super(model, view);
    }

    public void getCodeFromModel(String phone, int type) {
        RxObservableUtil.subscribe(mModel.getCode(phone, type),
                bindCustomLoadingLifecycle(true),
                result -> mRootView.getCodeDataNotify(result));
    }


    public void bindingPhone(String phone, String code) {
        // The user is read once, before the request. On success only this in-memory object gets
        // the new number, since no save call follows.
        UserData usersBean =UserHelper.getsInstance().findUser();
        RxObservableUtil.subscribe(mModel.bindingPhone(phone, code),
                bindCustomLoadingLifecycle(true),
                result -> {
                    // The view is notified even when no user is stored.
                    if (usersBean != null) {
                        usersBean.setMobile(phone);
                    }

                    mRootView.bindingNotify(result);
                    mRootView.hideDialogLoading();
                });
    }
}
