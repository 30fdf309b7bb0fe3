/*
 * Drives the login screen by subscribing to model Observables through RxObservableUtil and passing
 * the results to the view. The login request uses the loading lifecycle binding, and the user-info
 * request uses the plain one. The fetched user is saved through UserHelper before the view is
 * told.
 */
package com.app.bimo.account.mvp.persenter;

import com.app.bimo.account.mvp.constract.LoginContract;
import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.RxObservableUtil;

public class LoginPresenter extends BasePresenter<LoginContract.Model, LoginContract.View> {
    public LoginPresenter(LoginContract.Model model, LoginContract.View rootView) {
        super(model, rootView);
    }

    public void requestFromModel(int type, String openId, String unionId, String nickName, String avatar, int sex) {
        // The lambda captures type so that loginDataNotify can report which login type produced
        // this result.
        RxObservableUtil.subscribe(mModel.login(type, openId, unionId, nickName, avatar, sex),
                this.bindCustomLoadingLifecycle(true), result -> {
                    mRootView.loginDataNotify(type, result);
                });
    }

    public void getUserInfoFromModel() {
        RxObservableUtil.subscribe(mModel.getUserInfo(),
                this.bindCustomLifecycle(), userData -> {
                    // Unlike the phone and preference presenters, this one saves without first
                    // removing a stored user.
                    UserHelper.getsInstance().saveUser(userData);
                    mRootView.getUserDataNotify(userData);
                });
    }
}
