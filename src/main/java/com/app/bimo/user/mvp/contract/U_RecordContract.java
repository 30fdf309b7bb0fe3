/*
 * Record list roles: two paged queries, getRechargeList and getRecordBuy, both yield
 * RechargeRecordData lists and share the view's single rechargeDataNotify callback, so the
 * callback itself does not say which query a page came from.
 */
package com.app.bimo.user.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.user.mvp.model.entiy.RechargeRecordData;

import io.reactivex.Observable;

import java.util.List;

public interface U_RecordContract {
    interface Model extends IModel {
        Observable<BaseResult<List<RechargeRecordData>>> getRechargeList(int page, int pagesize);

        Observable<BaseResult<List<RechargeRecordData>>> getRecordBuy(int page, int pagesize);
    }

    interface View extends IView {
        void rechargeDataNotify(List<RechargeRecordData> list);
    }
}
