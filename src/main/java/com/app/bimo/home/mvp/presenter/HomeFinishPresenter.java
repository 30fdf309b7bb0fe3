/*
 * Drives a store screen with two requests. getModuleList calls the model's getBooks and hands
 * modules to channelDataNotify, while getbookList fetches one module's books a page at a time for
 * bookDataNotify. Both use the no-argument lifecycle binding and call hideLoading only when data
 * is shown.
 */
package com.app.bimo.home.mvp.presenter;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.home.mvp.contract.HomeFinishContract;
import com.app.bimo.networklib.RxObservableUtil;

public class HomeFinishPresenter extends BasePresenter<HomeFinishContract.Model, HomeFinishContract.View> {
    public HomeFinishPresenter(HomeFinishContract.Model model, HomeFinishContract.View rootView) {
        super(model, rootView);
    }

    public void getModuleList(int channelId, int tag) {
        RxObservableUtil.subscribe(mModel.getBooks(channelId, tag),
                bindCustomLifecycle(), data -> {
                    if (data.size() == 0) {
                        mRootView.showEmpty();
                    } else {
                        mRootView.channelDataNotify(data);
                        mRootView.hideLoading();
                    }
                });
    }

    public void getbookList(String id, int channel, int page, int limit) {
        RxObservableUtil.subscribe(mModel.getModuleList(id, channel, page, limit),
                bindCustomLifecycle(), data -> {
                    // Empty counts only on page 1; a later empty page still reaches
                    // bookDataNotify.
                    if (page == 1 && data.size() == 0) {
                        mRootView.showEmpty();
                    } else {
                        mRootView.bookDataNotify(data);
                        mRootView.hideLoading();
                    }
                });
    }
}
