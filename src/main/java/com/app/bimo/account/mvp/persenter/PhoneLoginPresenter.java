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

    public void getCodeFromModel(String phone, int indexPage) {
        RxObservableUtil.subscribe(mModel.getCode(phone, indexPage),
                this.bindCustomLoadingLifecycle(true), str -> {
                    mRootView.getCodeDataNotify(str);
                });
    }

    public void registerFromModel(String phone, String code) {
        RxObservableUtil.subscribe(mModel.phoneRegister(phone, code),
                this.bindCustomLoadingLifecycle(true), str -> {
                    // The token is added as the client-token header before the account is fetched,
                    // so that request carries it.
                    RetrofitServiceManager.getInstance().addAllHead("client-token", str.getToken());
                    // User info is loaded through the routed LoginService rather than this
                    // presenter's own getUserInfoFromModel.
                    LoginService loginUtil= (LoginService) ARouter.getInstance().build("/account/Account").navigation();
                    loginUtil.getUserInfo();
                    mRootView.registerDataNotify(str);
                });
    }

    public void getUserInfoFromModel() {
        RxObservableUtil.subscribe(mModel.getUserInfo(),
                this.bindCustomLifecycle(), userData -> {
                    // Any stored user is removed first, so the freshly fetched user replaces it.
                    if (UserHelper.getsInstance().findUser() != null) {
                        UserHelper.getsInstance().removeUser();
                    }
                    UserHelper.getsInstance().saveUser(userData);
                    mRootView.userInfoNotify(userData);
                });
    }
}
