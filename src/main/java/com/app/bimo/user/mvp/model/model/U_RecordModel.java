/*
 * Model for the history screen with two paged queries, one for recharges and one for purchases.
 * Both return the same RechargeRecordData list type.
 */
package com.app.bimo.user.mvp.model.model;

import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.user.mvp.contract.U_RecordContract;
import com.app.bimo.user.mvp.model.api.service.UserService;
import com.app.bimo.user.mvp.model.entiy.RechargeRecordData;

import io.reactivex.Observable;

import java.util.List;

public class U_RecordModel implements U_RecordContract.Model {
    @Override
    public Observable<BaseResult<List<RechargeRecordData>>> getRechargeList(int page, int size) {
        // page and size go to the service unchanged. Whether pages count from zero or one is up to
        // the caller and the server, not this class.
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.user", UserService.class)
                .getRechargeList(page, size);
    }

    @Override
    public Observable<BaseResult<List<RechargeRecordData>>> getRecordBuy(int page, int size) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.user", UserService.class)
                .getRecordBuy(page, size);
    }

    @Override
    public void onDestroy() {

    }
}
