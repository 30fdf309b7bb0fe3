/*
 * Loads paged history lists from the model and passes each page to the view. One list is recharges
 * and the other is purchases. Both methods share the same handling: the loading dialog is hidden
 * first. An empty first page switches the view to its empty state. Any other page, including an
 * empty later page, goes to rechargeDataNotify and then hideLoading.
 */
package com.app.bimo.user.mvp.presenter;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.networklib.RxObservableUtil;
import com.app.bimo.user.mvp.contract.U_RecordContract;

public class U_RecordPresenter extends BasePresenter<U_RecordContract.Model, U_RecordContract.View> {
    public U_RecordPresenter(U_RecordContract.Model model, U_RecordContract.View rootView) {
        super(model, rootView);
    }

    public void getrecordList(final int page, int limit) {
        RxObservableUtil.subscribe(mModel.getRechargeList(page, limit), bindCustomLifecycle(true), data -> {

            mRootView.hideDialogLoading();
            // An empty page 1 means there are no records at all, so only showEmpty runs and
            // hideLoading is skipped. An empty page 2 or later still reaches rechargeDataNotify
            // with an empty list.
            if (data.size() == 0) {
                if (page == 1) {
                    mRootView.showEmpty();
                } else {
                    mRootView.rechargeDataNotify(data);
                    mRootView.hideLoading();
                }
            } else {
                mRootView.rechargeDataNotify(data);
                mRootView.hideLoading();
            }
        });
    }

    public void getRecordBuy(final int page, int limit) {
        RxObservableUtil.subscribe(mModel.getRecordBuy(page, limit), bindCustomLifecycle(true), data -> {
            mRootView.hideDialogLoading();
            // Same branching as the recharge list: only an empty page 1 shows the empty state.
            if (data.size() == 0) {
                if (page == 1) {
                    mRootView.showEmpty();
                } else {
                    mRootView.rechargeDataNotify(data);
                    mRootView.hideLoading();
                }
            } else {
                mRootView.rechargeDataNotify(data);
                mRootView.hideLoading();

            }
        });
    }
}
