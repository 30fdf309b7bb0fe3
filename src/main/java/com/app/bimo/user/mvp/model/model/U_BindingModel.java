package com.app.bimo.user.mvp.model.model;

import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.user.mvp.contract.U_BindingContract;
import com.app.bimo.user.mvp.model.api.service.UserService;

import io.reactivex.Observable;

public class U_BindingModel implements U_BindingContract.Model {

    /**
     * All six arguments go to the service unchanged. This layer neither checks nor converts them,
     * so the presenter must supply the final values.
     */
    @Override
    public Observable<BaseResult<Object>> binding(int tag, String value, int from, String regSourceType, String regDeviceType, String code) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.user", UserService.class)
                .binding(tag, value, from, regSourceType, regDeviceType, code);
    }

    /**
     * Takes only the tag; no value or code is sent when unbinding.
     */
    @Override
    public Observable<BaseResult<Object>> unbinding(int tag) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.user", UserService.class)
                .unBinding(tag);
    }

    @Override
    public void onDestroy() {

    }
}
