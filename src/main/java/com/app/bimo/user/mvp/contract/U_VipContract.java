/*
 * Membership purchase roles: the model lists VipData items, the payment ways and the user's info,
 * and creates an order from an id and a pay id that yields a PaySign. Each model result has a
 * matching view callback receiving the unwrapped data; unlike the recharge contract,
 * userDataNotify here gets the full UserData.
 */
package com.app.bimo.user.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.db.UserData;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.user.mvp.model.entiy.PaySign;
import com.app.bimo.user.mvp.model.entiy.PayWayData;
import com.app.bimo.user.mvp.model.entiy.VipData;

import io.reactivex.Observable;

import java.util.List;

public interface U_VipContract {
    interface Model extends IModel {
        Observable<BaseResult<List<VipData>>> getVip();

        Observable<BaseResult<List<PayWayData>>> getPayWay();

        Observable<BaseResult<UserData>> getUserInfo();

        Observable<BaseResult<PaySign>> createdOrder(String id, String payId);
    }

    interface View extends IView {
        void vipDataNotify(List<VipData> list);

        void payWayNotify(List<PayWayData> list);

        void userDataNotify(UserData userData);

        void createdOrderNotify(PaySign paySign);

    }
}
