/*
 * Pairs a model that fetches AppData as an observable BaseResult with a view that is handed the
 * unwrapped AppData.
 */
package com.app.bimo.user.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.db.AppData;
import com.app.bimo.networklib.BaseResult;

import io.reactivex.Observable;

public interface U_AboutContract {
    interface Model extends IModel {
        Observable<BaseResult<AppData>> checkAppUpData();
    }

    interface View extends IView {
        void appDataNotify(AppData appData);
    }
}
