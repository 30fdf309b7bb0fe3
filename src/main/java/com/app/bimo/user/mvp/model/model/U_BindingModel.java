/*
 * Model for linking and unlinking third-party accounts. Each method forwards its arguments to the
 * user service and returns that observable, and the presenter does the subscribing.
 */
package com.app.bimo.user.mvp.model.model;

import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.user.mvp.contract.U_BindingContract;
import com.app.bimo.user.mvp.model.api.service.UserService;

import io.reactivex.Observable;

public class U_BindingModel implements U_BindingContract.Model {

    @Override
    public Observable<BaseResult<Object>> binding(int type, String openid, int sex, String unionid, String nickname, String avatar) {
        // All six values go to the service in the order they arrive, with no checking or
        // defaulting here. A null openid or nickname is passed on as is.
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.user", UserService.class)
                .binding(type, openid, sex, unionid, nickname, avatar);
    }

    /**
     * Takes only the platform type; nothing else is sent when unbinding.
     */
    @Override
    public Observable<BaseResult<Object>> unbinding(int type) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.user", UserService.class)
                .unBinding(type);
    }

    @Override
    public void onDestroy() {

    }
}
