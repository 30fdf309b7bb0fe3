/*
 * Serves the phone login model by handing each call to AccountService without changing it. The
 * code request, the phone registration and the user-info load each get an AccountService from
 * RetrofitServiceManager, keyed by the account module's APPLICATION_ID. The Observables come back
 * unsubscribed, so requests start only when the presenter subscribes.
 */
package com.app.bimo.account.mvp.model.model;

import com.app.bimo.account.BuildConfig;
import com.app.bimo.account.mvp.constract.PhoneLoginContract;
import com.app.bimo.account.mvp.model.api.service.AccountService;
import com.app.bimo.user.mvp.model.entiy.OtherResult;
import com.app.bimo.db.UserData;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;

import io.reactivex.Observable;

public class PhoneLoginUserModel implements PhoneLoginContract.Model {
    @Override
    public Observable<BaseResult<Object>> getCode(String phone, int type) {
        // type passes through unchanged to the type query of the code request.
        return RetrofitServiceManager.getInstance().createRetrofit(BuildConfig.APPLICATION_ID, AccountService.class)
                .getCode(phone, type);
    }

    @Override
    public Observable<BaseResult<OtherResult>> phoneRegister(String phone, String code) {
        // Posts mobile and code as form fields; the reply's OtherResult carries the token the
        // presenter later installs.
        return RetrofitServiceManager.getInstance().createRetrofit(BuildConfig.APPLICATION_ID, AccountService.class)
                .phoneRegister(phone, code) ;
    }

    @Override
    public Observable<BaseResult<UserData>> getUserInfo() {
        return RetrofitServiceManager.getInstance().createRetrofit(BuildConfig.APPLICATION_ID, AccountService.class)
                .getUserInfo();
    }

    /**
     * Keeps no state, so the body is empty.
     */
    @Override
    public void onDestroy() {

    }


}
