/*
 * Loads one home module's paged books, or the getChoiceness list when no module id is given, and
 * reports both through moduleDataNotify. Both paths follow the same rule: only an empty first page
 * shows the empty state, and later pages go to the view even when empty.
 */
package com.app.bimo.home.mvp.presenter;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.home.mvp.contract.HomeOtherListContract;
import com.app.bimo.networklib.RxObservableUtil;

public class HomeOtherListPresenter extends BasePresenter<HomeOtherListContract.Model, HomeOtherListContract.View> {
    public HomeOtherListPresenter(HomeOtherListContract.Model model, HomeOtherListContract.View rootView) {
        super(model, rootView);
    }

    public void getModuleList(String id, int channel, int page, int limit) {
        // When DataUtil.isEmpty reports the id empty, the request goes to getChoiceness and the
        // channel is not sent, while page and limit pass on unchanged.
        if (DataUtil.isEmpty(id)) {
            getChoiceness(page, limit);
        } else {
            RxObservableUtil.subscribe(mModel.getModuleList(id, channel, page, limit),
                    bindCustomLifecycle(true), data -> {
                        if (page == 1 && data.size() == 0) {
                            mRootView.showEmpty();
                        } else {
                            mRootView.moduleDataNotify(data);
                            mRootView.hideLoading();
                        }
                    });
        }
    }

    /**
     * 精选
     */
    private void getChoiceness(int page, int limit) {

        RxObservableUtil.subscribe(mModel.getChoiceness(page, limit),
                bindCustomLifecycle(true), data -> {
                    if (page == 1 && data.size() == 0) {
                        mRootView.showEmpty();
                    } else {
                        mRootView.moduleDataNotify(data);
                        mRootView.hideLoading();
                    }
                });


    }
}
