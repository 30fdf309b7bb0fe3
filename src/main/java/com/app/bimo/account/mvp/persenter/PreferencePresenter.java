/*
 * Loads and saves a user's category preferences for a channel. getPreFromModel hides the loading
 * dialog and either shows an empty state or hands over the list. setPreFromModel notifies the
 * view, hides the dialog, then asks the LoginService routed at /account/Account to reload user
 * info. getUserInfoFromModel replaces the stored user, but does not notify the view.
 */
package com.app.bimo.account.mvp.persenter;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.bimo.account.mvp.constract.PreferenceContract;
import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.base.util.LoginService;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.RxObservableUtil;

public class PreferencePresenter extends BasePresenter<PreferenceContract.Model, PreferenceContract.View> {
    public PreferencePresenter(PreferenceContract.Model model, PreferenceContract.View rootView) {
        super(model, rootView);
    }

    public void getPreFromModel(int channel) {
        RxObservableUtil.subscribe(mModel.getPre(channel),
                this.bindCustomLoadingLifecycle(true), list -> {
                    // The dialog is hidden before branching, so it closes whether the list is
                    // empty or not.
                    mRootView.hideDialogLoading();
                    // A list of size zero goes to showEmpty, so getPreDataNotify never gets an
                    // empty list.
                    if (list.size() == 0) {
                        mRootView.showEmpty();
                    } else {
                        mRootView.getPreDataNotify(list);
                    }

                });
    }

    public void setPreFromModel(int channel, String prelikeid, int isRegister) {
        RxObservableUtil.subscribe(mModel.setPre(channel, prelikeid,isRegister),
                this.bindCustomLoadingLifecycle(true), obj -> {
                    // The view is told about the save before the dialog is hidden and before user
                    // info is reloaded.
                    mRootView.setPreDataNotify();
                    mRootView.hideDialogLoading();
                    // This fetch goes through the routed LoginService, not through this
                    // presenter's own getUserInfoFromModel.
                    LoginService loginService= (LoginService) ARouter.getInstance().build("/account/Account").navigation();
                    loginService.getUserInfo();
                });
    }

    public void getUserInfoFromModel() {
        RxObservableUtil.subscribe(mModel.getUserInfo(),
                this.bindCustomLifecycle(), userData -> {
                    // A stored user is removed first, so the saved record is replaced and not kept
                    // beside the new one.
                    if (UserHelper.getsInstance().findUser() != null) {
                        UserHelper.getsInstance().removeUser();
                    }
                    UserHelper.getsInstance().saveUser(userData);
                });
    }
}
