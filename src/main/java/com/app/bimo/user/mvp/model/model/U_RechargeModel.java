/*
 * Model for the recharge screen, wrapping four user-service calls: recharge options for a payment
 * method, the available payment methods, order creation and a fresh user record. Each call builds
 * its service proxy anew and returns the observable without subscribing. The presenter subscribes
 * to each one separately.
 */
package com.app.bimo.user.mvp.model.model;

import com.app.bimo.db.UserData;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.user.mvp.contract.U_RechargeContract;
import com.app.bimo.user.mvp.model.api.service.UserService;
import com.app.bimo.user.mvp.model.entiy.PaySign;
import com.app.bimo.user.mvp.model.entiy.PayWayData;
import com.app.bimo.user.mvp.model.entiy.RechargeRecordData;

import io.reactivex.Observable;

import java.util.List;

public class U_RechargeModel implements U_RechargeContract.Model {

    /**
     * The payment method id goes to the service unchanged.
     */
    @Override
    public Observable<BaseResult<List<RechargeRecordData>>> getRechargeCenterList(String payId) {
        return RetrofitServiceManager.getInstance()
                .createRetrofit("com.app.bimo.user", UserService.class)
                .getRechargeCenterList(payId);
    }

    @Override
    public Observable<BaseResult<List<PayWayData>>> getPayWay() {
        // Returns the list of payment methods. U_VipModel makes the same service call.
        return RetrofitServiceManager.getInstance()
                .createRetrofit("com.app.bimo.user", UserService.class)
                .getPayWey();
    }

    @Override
    public Observable<BaseResult<PaySign>> createdOrder(String charge, String paymentWay) {
        // charge and paymentWay are passed through as strings. The PaySign reply is what the
        // presenter's wxPay or aliPay take.
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.user", UserService.class)
                .createdOrder(charge, paymentWay);
    }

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
