/*
 * Serves the preference model by sending each call to AccountService, which it gets from
 * RetrofitServiceManager under the account module's APPLICATION_ID. getPre and setPre both hit
 * account/like, one by GET with channel as a query and one by form POST. Each Observable is
 * returned unsubscribed, so nothing is sent until the presenter subscribes.
 */
package com.app.bimo.account.mvp.model.model;

import com.app.bimo.account.BuildConfig;
import com.app.bimo.account.mvp.constract.PreferenceContract;
import com.app.bimo.account.mvp.model.api.service.AccountService;
import com.app.bimo.account.mvp.model.entiy.PreferenceData;
import com.app.bimo.db.UserData;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;

import io.reactivex.Observable;

import java.util.List;

public class PreferenceUserModel implements PreferenceContract.Model {

    @Override
    public Observable<BaseResult<List<PreferenceData>>> getPre(int channel) {
        return RetrofitServiceManager.getInstance().createRetrofit(BuildConfig.APPLICATION_ID, AccountService.class)
                .getPre(channel);
    }

    @Override
    public Observable<BaseResult<Object>> setPre(int channel, String prelikeid, int isRegister) {
        // prelikeid goes out unchanged as the categoryids form field, so the caller must have
        // built the string in the form the server expects.
        return RetrofitServiceManager.getInstance().createRetrofit(BuildConfig.APPLICATION_ID, AccountService.class)
                .setPre(channel, prelikeid,isRegister);
    }

    @Override
    public Observable<BaseResult<UserData>> getUserInfo() {
        return RetrofitServiceManager.getInstance().createRetrofit(BuildConfig.APPLICATION_ID, AccountService.class)
                .getUserInfo();
    }

    /**
     * Has no resources to free, so the body is empty.
     */
    @Override
    public void onDestroy() {

    }

}
