/*
 * Loads discovery content for a channel and page, and claims a share reward signed with an MD5
 * hash over the share details.
 */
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

    /**
     * On failure, the error view replaces the content.
     */
    public void requestFromModel(int channel, int page) {
        RxObservableUtil.subscribe(mModel.getFind(channel, page), bindCustomLifecycle(), data -> {
            mRootView.hideDialogLoading();
            mRootView.findDataNotify(data);
        }, error -> {
            mRootView.hideLoading();
            mRootView.showError();
        });

    }

    /**
     * shareTime is the current time in whole seconds, formatted as yyyyMMddHHmmss. The sign is the
     * MD5 of shareType, shareTime, imei and a fixed suffix, joined in that order.
     */
    public void shareReward(int shareType, String imei) {
        String shareTime = TimeUnit.TimeStamp2Date("" + System.currentTimeMillis() / 1000,
                "yyyyMMddHHmmss");
        String sign = DataUtil.md5(shareType + shareTime + imei + "YOUR_SIGN_SECRET");
        RxObservableUtil.subscribe(mModel.shareReward(shareType, shareTime, sign), bindCustomLoadingLifecycle(false), data -> {
            mRootView.shareSuccessNotify(data);
        });
    }
}
