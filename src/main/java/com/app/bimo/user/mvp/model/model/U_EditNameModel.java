/*
 * Model for renaming the user: sends the new name to the user service and returns its observable.
 * The string result is passed straight to the view by the presenter.
 */
package com.app.bimo.user.mvp.model.model;

import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.user.mvp.contract.U_EdieNameContract;
import com.app.bimo.user.mvp.model.api.service.UserService;

import io.reactivex.Observable;

public class U_EditNameModel implements U_EdieNameContract.Model {
    @Override
    public Observable<BaseResult<String>> editUserName(String name) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.user", UserService.class)
                .editUser(name);
    }

    @Override
    public void onDestroy() {

    }
}
