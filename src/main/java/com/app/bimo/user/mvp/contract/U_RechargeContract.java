/*
 * Recharge flow roles: the model fetches recharge options for a pay id, the available payment ways
 * and the user's info, and creates an order from a recharge id and pay id that yields a PaySign.
 * The view has a callback per result, plus paySuccess, which no model call returns directly.
 */
package com.app.bimo.user.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.db.UserData;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.user.mvp.model.entiy.PaySign;
import com.app.bimo.user.mvp.model.entiy.PayWayData;
import com.app.bimo.user.mvp.model.entiy.RechargeRecordData;

import io.reactivex.Observable;

import java.util.List;

public interface U_RechargeContract {
    interface Model extends IModel {
        Observable<BaseResult<List<RechargeRecordData>>> getRechargeCenterList(String payId);

        Observable<BaseResult<PaySign>> createdOrder(String rechargeid, String payId);

        Observable<BaseResult<List<PayWayData>>> getPayWay();

        Observable<BaseResult<UserData>> getUserInfo();

    }

    interface View extends IView {
        void rechargeDataNotify(List<RechargeRecordData> list);

        void payWayNotify(List<PayWayData> list);

        /**
         * Takes only a boolean, while the model's getUserInfo yields full UserData, so the view
         * learns a flag rather than the user object.
         */
        void userDataNotify(boolean b);

        void createdOrderNotify(PaySign paySign);

        void paySuccess();
    }
}
