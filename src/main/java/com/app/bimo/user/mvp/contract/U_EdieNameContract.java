/*
 * Nickname editing roles: the model submits a new name and yields a BaseResult<String>, and the
 * view is notified with a user name string.
 */
package com.app.bimo.user.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.networklib.BaseResult;

import io.reactivex.Observable;

public interface U_EdieNameContract {
    interface Model extends IModel {
        Observable<BaseResult<String>> editUserName(String name);
    }

    interface View extends IView {
        void editSucNotify(String userName);
    }
}
