/*
 * Profile roles: the model loads UserData wrapped in a BaseResult, and the view's single callback
 * receives the unwrapped UserData object.
 */
package com.app.bimo.user.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.db.UserData;
import com.app.bimo.networklib.BaseResult;

import io.reactivex.Observable;

public interface U_MineContract {
    interface Model extends IModel {
        Observable<BaseResult<UserData>> getUserInfo();
    }

    interface View extends IView {
        void userDataNotify(UserData userData);
    }
}
