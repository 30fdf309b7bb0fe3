/*
 * Serves the login screen's model calls by passing them straight to AccountService, with no
 * caching or change of the arguments. For each call it asks RetrofitServiceManager for an
 * AccountService, keyed by the account module's APPLICATION_ID, and returns the Observable
 * unsubscribed, so nothing goes out until the presenter subscribes.
 */
package com.app.bimo.account.mvp.model.model;

import com.app.bimo.account.BuildConfig;
import com.app.bimo.account.mvp.constract.LoginContract;
import com.app.bimo.account.mvp.model.api.service.AccountService;
import com.app.bimo.user.mvp.model.entiy.OtherResult;
import com.app.bimo.db.UserData;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;

import io.reactivex.Observable;

public class LoginUserModel implements LoginContract.Model {
    @Override
    public Observable<BaseResult<OtherResult>> login(int type, String openId, String unionId, String nickName, String avatar, int sex) {
        // BuildConfig here is the account module's one, so the key is com.app.bimo.account, not
        // the app's ID.
        return RetrofitServiceManager.getInstance().createRetrofit(BuildConfig.APPLICATION_ID, AccountService.class)
                .login(type, openId, unionId, nickName, avatar, sex);
    }

    @Override
    public Observable<BaseResult<UserData>> getUserInfo() {
        return RetrofitServiceManager.getInstance().createRetrofit(BuildConfig.APPLICATION_ID, AccountService.class)
                .getUserInfo();
    }

    /**
     * Holds no state, so there is nothing to release.
     */
    @Override
    public void onDestroy() {

    }
}
