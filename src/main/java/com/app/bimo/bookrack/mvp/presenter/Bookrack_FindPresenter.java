package com.app.bimo.bookrack.mvp.presenter;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.TimeUnit;
import com.app.bimo.bookrack.mvp.contract.Bookrack_FindContract;
import com.app.bimo.networklib.RxObservableUtil;

public class Bookrack_FindPresenter extends
        BasePresenter<Bookrack_FindContract.Model, Bookrack_FindContract.View> {
    public Bookrack_FindPresenter(Bookrack_FindContract.Model model,
                                  Bookrack_FindContract.View rootView) {
        super(model, rootView);
    }

    public void requestFromModel(int offset, int limit) {
        RxObservableUtil.subscribe(mModel.getFind(offset, limit), bindCustomLifecycle(), data -> {
            mRootView.hideDialogLoading();
            mRootView.findDataNotify(data);
        }, error -> {
            mRootView.hideLoading();
            mRootView.showError();
        });

    }

    public void shareReward(int novelid, String Readtimenum) {
        String SignCreatTime = TimeUnit.TimeStamp2Date("" + System.currentTimeMillis() / 1000,
                "yyyyMMddHHmmss");
        String Sign = DataUtil.md5(novelid + SignCreatTime + Readtimenum + "YOUR_SIGN_SECRET");
        RxObservableUtil.subscribe(mModel.shareReward(novelid, SignCreatTime, Sign), bindCustomLoadingLifecycle(false), data -> {
            mRootView.shareSuccessNotify(data);
        });
    }
}
