/*
 * Model for the profile screen: asks the user service for the current user's record.
 * U_MinePresenter subscribes to it and stores the result through UserHelper.
 */
package com.app.bimo.user.mvp.model.model;

import com.app.bimo.db.UserData;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.user.mvp.contract.U_MineContract;
import com.app.bimo.user.mvp.model.api.service.UserService;

import io.reactivex.Observable;

public class U_MineModel implements U_MineContract.Model {

    @Override
    public Observable<BaseResult<UserData>> getUserInfo() {
        return RetrofitServiceManager.getInstance()
                .createRetrofit("com.app.bimo.user", UserService.class)
                .getUserInfo();
    }

    @Override
    public void onDestroy() {

    }
}
