/*
 * Presenter for the profile screen: fetches the user record and keeps the locally stored user in
 * step with it. The stored user is replaced on success and cleared on errors other than network
 * errors. The view is notified with the record, or with null after clearing.
 */
package com.app.bimo.user.mvp.presenter;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.Exception.CustomException;
import com.app.bimo.networklib.RxObservableUtil;
import com.app.bimo.user.mvp.contract.U_MineContract;

public class U_MinePresenter extends BasePresenter<U_MineContract.Model, U_MineContract.View> {

    public U_MinePresenter(U_MineContract.Model model, U_MineContract.View view) {
        super(model, view);
    }



    /**
     * 通过网络获取个人信息
     */
    public void getUserInfo() {
        // Uses bindCustomLifecycle without the loading variant, so no loading indicator is tied to
        // this request.
        RxObservableUtil.subscribe(
                mModel.getUserInfo(),
                bindCustomLifecycle(),
                //返回的数据
                userData -> {
                    // Any stored user is removed first so that the fetched record replaces it.
                    if (UserHelper.getsInstance().findUser()!=null){
                        UserHelper.getsInstance().removeUser();
                    }
                    UserHelper.getsInstance().saveUser(userData);
                    mRootView.userDataNotify(userData);
                }, apiException -> {

                    // A network error leaves both the stored user and the view untouched; any
                    // other error clears the user and passes null to the view.
                    if (apiException.getCode() == CustomException.NETWORK_ERROR) {
                        return;
                    }
                    UserHelper.getsInstance().removeUser();
                    mRootView.userDataNotify(null);
                });
    }
}
