/*
 * Account linking roles: the model sends bind and unbind requests keyed by an int type, with bind
 * also carrying openid, sex, unionid, nickname and avatar, and the view has one no-argument
 * callback per request.
 */
package com.app.bimo.user.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.networklib.BaseResult;

import io.reactivex.Observable;

public interface U_BindingContract {
    interface Model extends IModel {
        Observable<BaseResult<Object>> binding(int type, String openid, int sex, String unionid, String nickname, String avatar);

        Observable<BaseResult<Object>> unbinding(int type);
    }

    interface View extends IView {
        void bindingNotify();

        void unBindingNotify();
    }
}
