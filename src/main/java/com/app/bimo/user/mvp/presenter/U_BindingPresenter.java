/*
 * Presenter for account linking: subscribes to the model's bind or unbind request with a
 * lifecycle-bound loading indicator. It tells the view only when the request succeeds.
 */
package com.app.bimo.user.mvp.presenter;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.networklib.RxObservableUtil;
import com.app.bimo.user.mvp.contract.U_BindingContract;

public class U_BindingPresenter extends BasePresenter<U_BindingContract.Model, U_BindingContract.View> {

    public U_BindingPresenter(U_BindingContract.Model model, U_BindingContract.View view) {
        super(model, view);
    }

    public void binding(int type, String openid, int sex, String unionid, String nickname, String avatar) {
        // No error handler is passed, so the view gets no notify call when binding fails.
        RxObservableUtil.subscribe(mModel.binding(type, openid, sex, unionid, nickname, avatar),
                bindCustomLoadingLifecycle(true),
                result -> mRootView.bindingNotify());
    }

    /**
     * 解绑
     *
     * @param type
     */
    public void unbinding(int type) {
        RxObservableUtil.subscribe(mModel.unbinding(type),
                bindCustomLoadingLifecycle(true),
                result -> mRootView.unBindingNotify());
    }

}
