/*
 * Answers login-service queries about the current user by reading the locally stored user through
 * UserHelper, and refreshes that stored user from the account API. Each getter reads the user
 * again on every call. When no user is stored it returns a fixed fallback, so callers get a value
 * whether or not anyone is logged in.
 */
package com.app.bimo.account.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.base.util.LoginService;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.networklib.RxObservableUtil;

import io.reactivex.observers.DefaultObserver;

/**
 * Registered with ARouter under this path so other modules can look the service up by path instead
 * of by class.
 */
@Route(path = "/account/Account")
public class AccountService implements LoginService {


    @Override
    public void init(Context context) {

    }

    @Override
    public boolean isLogin() {
        return UserHelper.getsInstance().findUser() != null;
    }

    @Override
    public boolean isVip() {
        UserData user = UserHelper.getsInstance().findUser();
        if (user == null){
            return false;
        }
        return user.getIsVip() == 1;
    }

    @Override
    public int getChannel() {
        UserData user = UserHelper.getsInstance().findUser();
        if (user == null){
            return 1;
        }
        return user.getChannel();
    }

    @Override
    public String getMobile() {
        UserData user = UserHelper.getsInstance().findUser();
        if (user == null){
            return "";
        }
        return user.getMobile();
    }

    @Override
    public String getUserBookcoin() {
        UserData user = UserHelper.getsInstance().findUser();
        if (user == null){
            return "0";
        }
        // Reports getBookCoinInt as text; with no user it gives "0", the same text as a zero
        // balance.
        return user.getBookCoinInt()+"";
    }

    @Override
    public void getUserInfo() {
        // Builds the API service from the Retrofit instance registered under the account key in
        // the account BaseModuleInit, so that registration must happen first. A received user
        // replaces the stored one.
        RxObservableUtil.compose(RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.account", com.app.bimo.account.mvp.model.api.service.AccountService.class)
                .getUserInfo())
                .subscribe(new DefaultObserver<UserData>() {
                    @Override
                    public void onNext(UserData userData) {
                        UserHelper.getsInstance().saveUser(userData);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void changeUserBookcoin(int bookcoin) {
        UserData user = UserHelper.getsInstance().findUser();
        if (user != null){
            // Subtracts the spent amount from the user object in place: spending 30 from 100
            // leaves 70.
            user.setBookCoin(user.getBookCoin() - bookcoin);
        }
    }

    @Override
    public String getUserId() {
        UserData user = UserHelper.getsInstance().findUser();
        if (user != null){
            return user.getUuid();
        }
        return null;
    }
}
