/*
 * Model for the VIP purchase screen: loads VIP plans and payment methods, creates an order and
 * fetches the user record. Apart from the plan list, these are the same service calls
 * U_RechargeModel makes, so both screens use the same order and payment endpoints.
 */
package com.app.bimo.user.mvp.model.model;

import com.app.bimo.db.UserData;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.user.mvp.contract.U_VipContract;
import com.app.bimo.user.mvp.model.api.service.UserService;
import com.app.bimo.user.mvp.model.entiy.PaySign;
import com.app.bimo.user.mvp.model.entiy.PayWayData;
import com.app.bimo.user.mvp.model.entiy.VipData;

import io.reactivex.Observable;

import java.util.List;

public class U_VipModel implements U_VipContract.Model {

    @Override
    public Observable<BaseResult<List<VipData>>> getVip() {
        // The contract method getVip maps to the service's getVipList.
        return RetrofitServiceManager.getInstance()
                .createRetrofit("com.app.bimo.user", UserService.class)
                .getVipList();
    }

    @Override
    public Observable<BaseResult<List<PayWayData>>> getPayWay() {
        return RetrofitServiceManager.getInstance()
                .createRetrofit("com.app.bimo.user", UserService.class)
                .getPayWey();
    }

    @Override
    public Observable<BaseResult<PaySign>> createdOrder(String charge, String paymentWay) {
        // Same order endpoint as recharge. The two strings are not validated here.
        return RetrofitServiceManager.getInstance()
                .createRetrofit("com.app.bimo.user", UserService.class)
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
