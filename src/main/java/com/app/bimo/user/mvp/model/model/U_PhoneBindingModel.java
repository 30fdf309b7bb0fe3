/*
 * Model for attaching a phone number in two requests: getCode asks the service for a verification
 * code, and bindingPhone submits the phone with the code the user entered. Nothing is kept between
 * the two calls.
 */
package com.app.bimo.user.mvp.model.model;

import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.user.mvp.contract.U_PhoneBindingContract;
import com.app.bimo.user.mvp.model.api.service.UserService;

import io.reactivex.Observable;

public class U_PhoneBindingModel implements U_PhoneBindingContract.Model {

    /**
     * Requests a code for the phone; the type is forwarded to the service unchanged.
     */
    @Override
    public Observable<BaseResult<Object>> getCode(String phone, int type) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.user", UserService.class)
                .getCode(phone, type);
    }

    @Override
    public Observable<BaseResult<Object>> bindingPhone(String phone, String code) {
        // Phone and code are passed through unchecked.
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.user", UserService.class)
                .bindingPhone(phone, code);
    }

    @Override
    public void onDestroy() {

    }
}
