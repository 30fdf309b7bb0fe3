/*
 * Model for the settings screen that uploads a photo. The caller builds the okhttp RequestBody,
 * media type included, and this class only forwards it to the user service. The OtherResult reply
 * comes back as an observable.
 */
package com.app.bimo.user.mvp.model.model;

import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.user.mvp.contract.U_SettingContract;
import com.app.bimo.user.mvp.model.api.service.UserService;
import com.app.bimo.user.mvp.model.entiy.OtherResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class U_SettingModel implements U_SettingContract.Model {

    @Override
    public Observable<BaseResult<OtherResult>> upLoadPhotos(RequestBody body) {
        return RetrofitServiceManager.getInstance()
                .createRetrofit("com.app.bimo.user", UserService.class)
                .upLoadPhotos(body);
    }

    @Override
    public void onDestroy() {

    }
}
