/*
 * Supplies a dialog's calls to read reward records, send a reward and load user info. Each call is
 * passed unchanged to a ReaderService requested on every call from RetrofitServiceManager with the
 * "com.app.bimo.read" key. The service Observables are returned as they are, so the subscriber
 * handles threading and errors.
 */
package com.app.bimo.read.mvp.model.model;

import com.app.bimo.db.UserData;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.read.mvp.contract.R_PlyTourDialogContract;
import com.app.bimo.read.mvp.model.api.service.ReaderService;
import com.app.bimo.read.mvp.model.entiy.RewardData;

import io.reactivex.Observable;

public class R_PlyTourDialogModel implements R_PlyTourDialogContract.Model {

    public R_PlyTourDialogModel() {

    }

    @Override
    public Observable<BaseResult<RewardData>> getrewardRecord(String bookId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).getrewardRecord(bookId);
    }

    /**
     * chapterId and amount are strings forwarded as they are. No parsing or range check happens
     * here, so callers must format them.
     */
    @Override
    public Observable<BaseResult<Object>> reward(String bookId, String chapterId, String amount) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).reward(bookId, chapterId, amount);
    }

    /**
     * No argument is passed from this model, so the request carries nothing that identifies the
     * user.
     */
    @Override
    public Observable<BaseResult<UserData>> getUserInfo() {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).getUserInfo();
    }

    /**
     * Empty, because the model holds no state.
     */
    @Override
    public void onDestroy() {

    }
}
