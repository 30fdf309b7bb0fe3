/*
 * Runs phone login in steps. The view asks for a code, then calls registerFromModel. On success
 * this installs the returned token as the client-token header on every request, then starts a
 * user-info load through the LoginService found by ARouter at /account/Account, then tells the
 * view. getUserInfoFromModel swaps the stored user for the one fetched. Each request binds to the
 * presenter's lifecycle.
 */
package com.app.bimo.account.mvp.persenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.bimo.account.mvp.constract.PhoneLoginContract;
import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.base.util.LoginService;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.networklib.RxObservableUtil;

public class PhoneLoginPresenter extends BasePresenter<PhoneLoginContract.Model, PhoneLoginContract.View> {
    public PhoneLoginPresenter(PhoneLoginContract.Model model, PhoneLoginContract.View rootView) {
        super(model, rootView);
    }

    public void getCodeFromModel(String phone, int type) {
        RxObservableUtil.subscribe(mModel.getCode(phone, type),
                this.bindCustomLoadingLifecycle(true), obj -> {
                    mRootView.getCodeDataNotify(obj);
                });
    }

    public void registerFromModel(String phone, String code) {
        RxObservableUtil.subscribe(mModel.phoneRegister(phone, code),
                this.bindCustomLoadingLifecycle(true), result -> {
                    // The header is set first, so the user-info request started on the next lines
                    // is sent after it.
                    RetrofitServiceManager.getInstance().addAllHead("client-token", result.getToken());
                    // The cast needs the route /account/Account to resolve to a LoginService;
                    // otherwise this line fails.
                    LoginService loginService= (LoginService) ARouter.getInstance().build("/account/Account").navigation();
                    loginService.getUserInfo();
                    mRootView.registerDataNotify(result);
                });
    }

    public void getUserInfoFromModel() {
        RxObservableUtil.subscribe(mModel.getUserInfo(),
                this.bindCustomLifecycle(), userData -> {
                    // Any user found is removed before the new one is saved, so the fetched user
                    // takes its place.
                    if (UserHelper.getsInstance().findUser() != null) {
                        UserHelper.getsInstance().removeUser();
                    }
                    UserHelper.getsInstance().saveUser(userData);
                    mRootView.userInfoNotify(userData);
                });
    }
}
