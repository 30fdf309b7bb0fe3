/*
 * Model for the about screen: asks the user service for the app version record and returns the
 * observable for the presenter to subscribe to.
 */
package com.app.bimo.user.mvp.model.model;

import com.app.bimo.db.AppData;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.user.mvp.contract.U_AboutContract;
import com.app.bimo.user.mvp.model.api.service.UserService;

import io.reactivex.Observable;

public class U_AboutModel implements U_AboutContract.Model {

    @Override
    public Observable<BaseResult<AppData>> checkAppUpData() {
        // Each call gets a service proxy from the shared manager, passing this module's package
        // name.
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.user", UserService.class)
                .checkAppUpData();
    }

    @Override
    public void onDestroy() {

    }
}
